/*
 * Tuning values for the race: speed caps and starting health for the player and traffic cars, the
 * finish distance, traffic spawn spacing, and level and slide counts.
 */
package race;

public interface Constants
{
    long    SPLASH_TIME         = 2000  ;
    
    int     TEXTURE_SIZE        = 24    ;
    
    int     BREAK_FORCE         = 16    ;
    
    int     PLAYER_MAXSPEED     = 64    ;
    
    int     NPC_MAX_SPEED       = 48    ;
    
    int     PLAYER_HEALTH       = 100   ;
    int     NPC_HEALTH          = 1     ;
        
    int     SPLASH_BG           = 0xFFFFFF;
    
    int     GREEN_INDEX         = 3;
    
    
    
    int     FINISH_LINE_DIST    = 7000;

    long    TIME_AFTER_FINISH   = 500;
    
    /**
     * The gap before the next traffic car is NPC_TIME_OFFSET plus 0 to NPC_FREQ-1, so 150 to 249
     * distance units.
     */
    int     NPC_TIME_OFFSET     = 150;
    int     NPC_FREQ            = 100;

    int     LEVELS              = 3;

    int     GIRLS               = 3;
    
    int CAR_BOTTOM_OFFSET      = 10;

    String  SMS_NUMBER          = "1234";
    String  SMS_TEXT            = "RACE";
}
