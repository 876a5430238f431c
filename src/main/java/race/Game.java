/*
 * Runs one race as a static state machine. init resets the shared object pool, creates the player,
 * the AI rival and the roadside rows, prerenders the track and opens a briefing. On each key,
 * think advances the state, steers the player, spawns scenery, traffic and a finish line by
 * distance travelled, and updates every object; paint draws the screen for the current state.
 * Reaching a finish tile sets finished, and 500 ms later the race moves to game over. From there a
 * win shows a slide for the level and then leads to the next level or the end text. All state is
 * static, so init must run before think or paint.
 */
package race;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import xplatform.XEngine;

class Game
{
    /**
     * State codes read by think and paint; the private STATE_BRIEFING, with value 5, continues
     * this list further down.
     */
    public static final int STATE_LOADING       = -1;
    public static final int STATE_GET_READY     =  0;
    public static final int STATE_RACE          =  1;
    public static final int STATE_PAUSE         =  2;
    public static final int STATE_GAMEOVER      =  3;
    public static final int STATE_SHOW          =  4;
    
    private static int state;
    
    /**
     * girl is passed to the AI as its difficulty, and together with level it picks the briefing
     * text and the slide file name.
     */
    private static int level, girl;
    
    private static Vector message = null;
    
    private static int menuHeight;
    
    private static int answer;
        
    /**
     * Loaded from Images.TEXTURE_OFFSET onward and indexed by TEX_GREEN and TEX_TRACK.
     */
    private static Image[] textureImages = new Image[2];
    
    private static final int NPC_MAX = 10;
    
    /**
     * The table has NPC_MAX plus 7 = 17 entries, but initImages fills only the first five.
     */
    private static final int NUMBER_OF_OBJECTS = NPC_MAX + 7;
    protected static Image[] objectImages = new Image[NUMBER_OF_OBJECTS];
    
    public static final Random rnd = new Random( System.currentTimeMillis( ) );
    
    private static Vector gameOverLines = null;

    private static boolean hideOkButton = false;
    
    private static final int TEX_GREEN = 0;
    private static final int TEX_TRACK = 1;
    
    static final int CAR_HEIGHT = 48;
    static final int CAR_OFFSET = 10;
    static final int CAR_WIDTH = 24;
    static final Vector[] gallerysOpened = new Vector[ Constants.GIRLS ];
    /**
     * OBJECT_PLAYER and OBJECT_AI serve as image offsets when the two cars are created. They are
     * then overwritten with the slots createObject returns, which are 0 and 1 after a reset. The
     * other values stay offsets added to Images.OBJECTS_OFFSET.
     */
    public static int 
            OBJECT_PLAYER           = 0,
            OBJECT_AI               = 1,
            OBJECT_BORDER           = 2,
            OBJECT_MARKER           = 3,
            OBJECT_OFFROAD_OFFSET   = 4;
    public static final int OFFROAD_COUNT = 2;
    public static int OBJECT_NPC = OBJECT_OFFROAD_OFFSET + OFFROAD_COUNT; 
            
    
    public static final int TEXTURE_SIZE = 24;
    
    /**
     * A spawn happens once the player's meter has moved more than the next gap past the point of
     * the last spawn.
     */
    private static int lastObjectDist = 0, nextObjectDist = 150;    
    private static int lastNPCDist = 0, nextNPCDist = 150;  
       
    /**
     * Start of the race clock; initPlayers resets it when the briefing is dismissed.
     */
    static long raceTimeStamp = System.currentTimeMillis( );
    /**
     * think overwrites this on every unfinished tick with the milliseconds elapsed since
     * raceTimeStamp, so the HUD counts time up from zero.
     */
    public static long raceTimeLimit = 120000;
    
    private static Image background;
    
    /**
     * Makes sure the finish row is spawned only once per race.
     */
    private static boolean finishLineDrawed = false;

    /**
     * GameObject.updateAll sets these when the player reaches a finish tile; finishTime starts the
     * TIME_AFTER_FINISH wait.
     */
    public static boolean finished = false;
    public static long finishTime = 0;
    
    /**
     * Set whenever the game hands control back to the menu; isReadyToExit reports it.
     */
    private static boolean readyToExit = false;

    private static final int OFFROAD_OFFSET = 4;
    /**
     * Image offset of the finish tile; GameObject compares imageIDs against OBJECTS_OFFSET plus
     * this value to detect the finish.
     */
    public static final int FINISH_OFFSET = 6;

    /**
     * Holds 1 or 2; GameObject.paint recomputes it each frame until the race is finished, then it
     * stays frozen.
     */
    public static int currentPosition;

    private static final int STATE_BRIEFING = 5;
    
    /**
     * Starts a race and always returns true. The order matters here. reset empties the pool, so
     * the player gets slot 0 and the AI slot 1. The player must exist before drawTrack reads its
     * yOffset, and initImages must run before initTrackObjects reads image heights.
     */
    static boolean init( int aiDiff, int newLevel )
    {
        girl = aiDiff;
        level = newLevel;
        
        message = null;
        slide = null;
        
        menuHeight = XEngine.getImageHeight( Images.SOFT_SCROLL );
        
        initImages( );
        
        GameObject.reset( );
        
        state = STATE_GET_READY;
        
        // The spawn schedule restarts at distance 0 with a gap of 150.
        lastObjectDist = 0; 
        nextObjectDist = 150;  
        lastNPCDist = 0;  
        nextNPCDist = 150;

        finishLineDrawed = false;

        finished    = false;
        finishTime  = 0;
        readyToExit = false;

        hideOkButton = false;
        
        setBriefing( );
        
        OBJECT_PLAYER = GameObject.createObject( GameObject.TYPE_PLAYER, Images.OBJECTS_OFFSET + OBJECT_PLAYER, 46, 10, GameObject.DEFAULT, GameObject.DEFAULT, 0, 0, 100, 0 );
        
        // The AI starts at x -CAR_WIDTH and y -1 while the player starts at y 10. The player
        // therefore leads by 11 and currentPosition opens at 1.
        OBJECT_AI = GameObject.createObject( GameObject.TYPE_AI, Images.OBJECTS_OFFSET + OBJECT_AI, -CAR_WIDTH, -1, GameObject.DEFAULT, GameObject.DEFAULT, 0, 0, 100, 0 );

        ((IntelligenceObject) GameObject.objects[OBJECT_AI]).setDifficulty( girl );

        // The image is one texture row taller than the screen. This lets drawRaceScreen shift it
        // by yOffset mod TEXTURE_SIZE without uncovering a gap.
        background = Image.createImage( XEngine.getWidth( ), XEngine.getHeight( ) + TEXTURE_SIZE );
        drawTrack( background.getGraphics( ) );
        
        initTrackObjects( );
        
        return true;
    }
    
    /**
     * Runs when the briefing is dismissed. It puts both cars in god mode, which makes updateAll
     * skip collision handling when they are the first object of a pair, and it restarts the race
     * clock.
     */
    private static void initPlayers( )
    {
        ((MovingObject) GameObject.objects[OBJECT_PLAYER]). setGodMode( true );
        ((MovingObject) GameObject.objects[OBJECT_AI]). setGodMode( true );
        raceTimeStamp = System.currentTimeMillis( );
    }

    /**
     * Lays one row per border-image height, from one row above the screen to one below it. Each
     * row holds a border at x +60 and x -60 (2.5 textures) and a lane marker at x 0. The
     * playerInstanced flag keeps these objects from being disabled and makes paint wrap them by
     * the player's y, so this fixed set tiles endlessly.
     */
    private static void initTrackObjects( )
    {
        for ( int i = -1; i < XEngine.getHeight( ) / objectImages[OBJECT_BORDER].getHeight( ) + 1; i++ )
        {
            int id = GameObject.createObject( GameObject.TYPE_ON_ROAD, Images.OBJECTS_OFFSET + OBJECT_BORDER, (TEXTURE_SIZE << 1) + (TEXTURE_SIZE >> 1), i * objectImages[OBJECT_BORDER].getHeight( ), GameObject.DEFAULT, GameObject.DEFAULT );
            GameObject.objects[id].setPlayerInstanced( true );
            id = GameObject.createObject( GameObject.TYPE_ON_ROAD, Images.OBJECTS_OFFSET + OBJECT_BORDER, -(TEXTURE_SIZE << 1) - (TEXTURE_SIZE >> 1), i * objectImages[OBJECT_BORDER].getHeight( ), GameObject.DEFAULT, GameObject.DEFAULT );
            GameObject.objects[id].setPlayerInstanced( true );
            id = GameObject.createObject( GameObject.TYPE_ON_ROAD, Images.OBJECTS_OFFSET + OBJECT_MARKER, 0, i * objectImages[OBJECT_MARKER].getHeight( ), GameObject.DEFAULT, GameObject.DEFAULT );
            GameObject.objects[id].setPlayerInstanced( true );
        }
    }
    
    /**
     * Only object images 0 to 4 are cached, which covers the border and marker that
     * initTrackObjects measures.
     */
    private static void initImages( )
    {
        for ( int i = 0; i < textureImages.length; i++ )
        {
             textureImages[i] = XEngine.getImageByID( Images.TEXTURE_OFFSET + i );
        }
        
        for ( int i = 0; i < 5; i++ )
        {
             objectImages[i] = XEngine.getImageByID( Images.OBJECTS_OFFSET + i );
        }
        
    }
    
    /**
     * Reward picture for the current girl and level. STATE_SHOW loads it lazily and think clears
     * it when that state is left.
     */
    private static Image slide = null;
    
    /**
     * Draws the screen for the current state. Any exception is printed instead of propagating, so
     * a failed frame is only logged.
     */
    static void paint( Graphics g )
    {
        try
        {
            switch ( state )
            {
                case STATE_RACE: drawRaceScreen( g );
                    break;
                    
                case STATE_SHOW:
                    // This runs on every frame spent in this state, with a key of the form
                    // girl.level, for example 0.2.
                    Logic.addRMS( girl + "." + level );
                
                    if ( slide == null )
                    {
                        try
                        {
                            // Tries /girl.level.png first and then .jpg. If both fail, slide stays
                            // null and loading is tried again on the next frame.
                            slide = Image.createImage( "/" + girl + "." + level + ".png" );
                        }
                        catch ( Exception e )
                        {
                            try
                            {
                                slide = Image.createImage( "/" + girl + "." + level + ".jpg" );
                            }
                            catch ( Exception ex )
                            {

                            }
                        }
                    }
                    g.drawImage( slide, 0, 0, 0 );
                    
                    
                    break;
                    
                case STATE_GAMEOVER:
                // Game over and briefing both draw the race screen and overlay Menu's text view.
                // The text shown is whatever think or setBriefing last put in Menu.currentText.
                case STATE_BRIEFING:
                    drawRaceScreen( g );
                    
                    
                    Menu.setState( Menu.STATE_TEXT );
                    Menu.paint( g );
                    break;
            }
            
            showIngameMenu( g );
        }
        catch (Exception e)
        {
            e.printStackTrace( );
        }
    }
    /**
     * Draws the background scrolled by the player's yOffset mod TEXTURE_SIZE, then all objects,
     * the top bar, the position, the clock and the speed gauge. Any exception is swallowed.
     */
    private static void drawRaceScreen( Graphics g )
    {
        try
        {
            g.drawImage( background, 0, GameObject.objects[OBJECT_PLAYER].getyOffset( ) % TEXTURE_SIZE, 0 );
            GameObject.paintAll( g );
            drawUIbg( g );
            
            XEngine.drawString( g, currentPosition + "/2", XEngine.getWidth( ) - 1, 1, Graphics.RIGHT, 1 );
            
            // raceTimeLimit holds milliseconds. For example, 83500 gives 83 s, shown as 1:23, and
            // the seconds are zero-padded below 10.
            int seconds = (int) ((raceTimeLimit / 1000) % 60);
            XEngine.drawString( g, (raceTimeLimit / 1000) / 60 + ":" + (seconds < 10 ? "0" : "") + seconds, 1, 1, 0, 1 );

            

            XEngine.drawImage( g, Images.SPEEDMETER, XEngine.getWidth( ) / 15, XEngine.getHeight( ) - XEngine.getHeight( ) / 10 - XEngine.getImageHeight( Images.SPEEDMETER ), 0 );
            // perc scales speed so that 48 fills the whole gauge. The filled image is clipped to
            // its bottom perc pixels: with a 40 px gauge and speed 24, 20 px show. A negative
            // speed puts the clip below the gauge, so no fill shows.
            int perc = ((MovingObject) GameObject.objects[OBJECT_PLAYER]).vSpeed * XEngine.getImageHeight( Images.SPEEDMETER ) / 48;
            g.setClip( 0, XEngine.getHeight( ) - XEngine.getHeight( ) / 10 - perc, XEngine.getWidth( ), XEngine.getHeight( ) );
            XEngine.drawImage( g, Images.SPEEDMETER_FULL, XEngine.getWidth( ) / 15, XEngine.getHeight( ) - XEngine.getHeight( ) / 10 - XEngine.getImageHeight( Images.SPEEDMETER ), 0 );
            // Restores the full-screen clip so that the menu overlay drawn afterwards is not cut
            // off.
            g.setClip( 0, 0, XEngine.getWidth( ), XEngine.getHeight( ) );
            
        }
        catch (Exception e)
        {
        }
    }
    
    private static Image uiBg = null;
    
    /**
     * On the first call it only builds the bar, tiling MENU_GROUND across the width, shifted up so
     * the image's top quarter is cut off; nothing is drawn that time. Later calls blit the cached
     * bar at the top of the screen.
     */
    private static void drawUIbg( Graphics g )
    {
        if ( uiBg == null )
        {
            int bgWidth = XEngine.getImageWidth( Images.MENU_GROUND );
            int bgHeight = XEngine.getImageHeight( Images.MENU_GROUND ) >> 2;
            uiBg = Image.createImage( XEngine.getWidth( ), XEngine.getImageHeight( Images.MENU_GROUND ) - bgHeight );
            Graphics uiGraphics = uiBg.getGraphics( );
            for ( int i = 0; i < XEngine.getWidth( ); i += bgWidth )
                XEngine.drawImage( uiGraphics, Images.MENU_GROUND, i, -bgHeight, 0 );
        }
        else 
        {
            g.drawImage( uiBg, 0, 0, 0 );
        }
    }
    
    /**
     * Fills the background with tiles mirrored around the centre column, starting one row above
     * the top and offset by the player's yOffset mod TEXTURE_SIZE. Negative i repeats columns 1
     * and 2 on the opposite side. Columns with |i| below 3 use the track texture, which makes the
     * road five tiles (120 px) wide, matching the borders at 60. Columns further out use grass.
     */
    private static void drawTrack( Graphics g )
    {
        for ( int y = -1; y < XEngine.getHeight( ) / TEXTURE_SIZE + 2; y++ )
        {
            for ( int i = -2; i < (XEngine.getWidth( ) / TEXTURE_SIZE) / 2 + 2; i++ )
            {
                int textureIndex;
                
                if ( i < 3 )
                   textureIndex = TEX_TRACK;
                else 
                   textureIndex = TEX_GREEN;
                
                XEngine.drawImage( g, Images.TEXTURE_OFFSET + textureIndex, XEngine.getWidth( ) / 2 - i * TEXTURE_SIZE - TEXTURE_SIZE / 2, y * TEXTURE_SIZE - GameObject.objects[OBJECT_PLAYER].getyOffset( ) % TEXTURE_SIZE, 0 );
                if ( i != 0 ) 
                    XEngine.drawImage( g, Images.TEXTURE_OFFSET + textureIndex, XEngine.getWidth( ) / 2 + i * TEXTURE_SIZE - TEXTURE_SIZE / 2, y * TEXTURE_SIZE - GameObject.objects[OBJECT_PLAYER].getyOffset( ) % TEXTURE_SIZE, 0 );
            }
        }
    }
    
    private static void showIngameMenu( Graphics g )
    {
    }

    /**
     * Handles one tick for the given key. In the SHOW and BRIEFING states, and in GAMEOVER for any
     * key except NUM0, it handles the key and returns before the world moves. Otherwise it steers
     * and runs the clock, or after the finish waits TIME_AFTER_FINISH. Then it spawns objects by
     * distance and updates every object.
     */
    static void think( int currentKey )
    {
        if ( state == STATE_SHOW )
        {
            if ( currentKey == Canvas.KEY_NUM5 || currentKey == Canvas.KEY_STAR )
            {
                slide = null;

                // level is incremented before the checks. Reaching Constants.LEVELS (3) therefore
                // ends the game; otherwise init starts the next level for the same girl.
                level++;

                // When Logic reports SMS enabled, control goes to the activation menu instead of
                // the next level.
                if ( Logic.isSMSEnabled( ) )
                {
                    Menu.setState( Menu.STATE_ACTIVATION );
                    readyToExit = true;
                    return;
                }

                if ( level == Constants.LEVELS )
                {
                    Menu.currentText = Menu.initLines( message, new int[]{ Text.GAME_OVER_MESSAGE } );
                    
                    Logic.setMenuState( Menu.STATE_TEXT );
                    readyToExit = true;
                }
                else
                {
                    init( girl, level );
                }
            }
            else if ( currentKey == Canvas.KEY_POUND )
            {
                Menu.init( );
                readyToExit = true;
            }
            
            return;
        }

        if ( state == STATE_BRIEFING )
        {
            if ( currentKey == Canvas.KEY_STAR || currentKey == Canvas.KEY_NUM5 )
            {
                initPlayers( );
                state = STATE_RACE;
            }
            else if ( currentKey == Canvas.KEY_POUND )
            {
                readyToExit = true;
                Menu.init( );
            }

            return;
        }

        if ( state == STATE_GAMEOVER )
        {
            // NUM0 does not leave game over. It falls through, so the world keeps updating while
            // the result text stays up.
            if ( currentKey != Canvas.KEY_NUM0 )
            {
                // A win moves to the reward slide on any key other than NUM0. A loss restarts the
                // same level on 5, * or #.
                if ( currentPosition == 1 )
                {
                    state = STATE_SHOW;
                }
                else if ( currentKey == Canvas.KEY_STAR || currentKey == Canvas.KEY_NUM5 || currentKey == Canvas.KEY_POUND )
                {
                    init( girl, level );
                }

                return;
            }
        }
        
        if ( !finished )
        {
            processKeys( currentKey );
            // Elapsed time is recomputed only while unfinished, so the clock stops at the finish.
            raceTimeLimit = System.currentTimeMillis( ) - raceTimeStamp;
        }
        else
        {
            // The win or lose text is built on the first tick past the 500 ms wait. After that the
            // state is already GAMEOVER, so the text is not rebuilt.
            if ( System.currentTimeMillis( ) - finishTime > Constants.TIME_AFTER_FINISH )
            {
                if ( state != STATE_GAMEOVER )
                Menu.currentText = Menu.initLines( message, new int[] {currentPosition == 1 ? Text.WIN_MESSAGE : Text.LOSE_MESSAGE} );
                
                state = STATE_GAMEOVER;
            }
        }
        
        // Scenery and traffic spawning are both keyed to the player's getMeter value.
        int currentDist = ((MovingObject) GameObject.objects[OBJECT_PLAYER]).getMeter( );
       
        generateOffRoad( currentDist );
        generateNPC( currentDist );
        GameObject.updateAll( );
    }
    
    private static void setBriefing( )
    {
        // The text index is BRIEFINGS_OFFSET plus girl*LEVELS plus level, giving one entry per
        // girl and level. For example, girl 1 at level 2 gives the offset plus 5.
        Menu.currentText = Menu.initLines( message, new int[] {Text.BRIEFINGS_OFFSET + girl * Constants.LEVELS + level} );

        state = STATE_BRIEFING;
    }
    
    /**
     * 2 accelerates and straightens, 4 and 6 steer, 8 brakes, and # returns to the menu. The
     * player's update already calls forsage on every tick, so key 2 adds a second acceleration
     * step on top.
     */
    private static void processKeys( int currentKey )
    {
        if ( currentKey == Canvas.KEY_NUM0 ) return;
                       
        switch ( currentKey )
        {
            case Canvas.KEY_POUND:
                
                Logic.setState( Logic.STATE_MENU );
                Menu.init( );
                break;
                
            case Canvas.KEY_NUM2:
                ((ControlableObject) GameObject.objects[OBJECT_PLAYER]).forsage( );
                ((ControlableObject) GameObject.objects[OBJECT_PLAYER]).vAngle = 0;
                break;
                    
            case Canvas.KEY_NUM4:
                ((ControlableObject) GameObject.objects[OBJECT_PLAYER]).turnLeft( );
                break;

            case Canvas.KEY_NUM6:
                ((ControlableObject) GameObject.objects[OBJECT_PLAYER]).turnRight( );
                break;
                
            case Canvas.KEY_NUM8:
                ((ControlableObject) GameObject.objects[OBJECT_PLAYER]).pressBrake( );
                break;
                
            default: 
                break;
        }
    }
    
    /**
     * x is rnd.nextInt() % 48, which lies in -47..47 because the remainder keeps its sign. The
     * image is one of the first NPC_MAX/2 = 5 NPC images. The car appears one and a half screens
     * ahead of the player with speed 48 - (0..23) - 12, that is 13 to 36, and an angle of -1, 0 or
     * 1. The next gap is 150 to 249.
     */
    private static void generateNPC( int currentDist )
    {
        if ( currentDist - lastNPCDist > nextNPCDist )
        {
            int xPlacement = (rnd.nextInt( ) % 48); 
            int id = GameObject.createObject( GameObject.TYPE_NPC, Images.OBJECTSNPC_OFFSET + Math.abs( rnd.nextInt( ) % (NPC_MAX >> 1) ), xPlacement, XEngine.getHeight( ) + (XEngine.getHeight( ) >> 1) + GameObject.objects[OBJECT_PLAYER].getyOffset( ), GameObject.DEFAULT, GameObject.DEFAULT, 48 - Math.abs( rnd.nextInt( ) ) % 24 - 12, rnd.nextInt( ) % 2, 100, 0 );
            ((MovingObject) GameObject.objects[id]).setMaxSpeed( Constants.NPC_MAX_SPEED );
            
            
            lastNPCDist = currentDist;
            nextNPCDist = Math.abs( rnd.nextInt( ) ) % Constants.NPC_FREQ + Constants.NPC_TIME_OFFSET;
        }
    }

    private static void generateOffRoad( int currentDist )
    {
        if ( currentDist - lastObjectDist > nextObjectDist )
        {        
            // Picks image 4 or 5 (OFFROAD_OFFSET plus 0 or 1 of OFFROAD_COUNT).
            int imageID = Images.OBJECTS_OFFSET + Math.abs( rnd.nextInt( ) % OFFROAD_COUNT ) + OFFROAD_OFFSET;
            int xPlacement = (rnd.nextInt( ) % 48);
        
            // This pushes scenery off the road. Positive x from 1 to 47 moves to 73..119 plus half
            // the image width. Values of 0 or below move to -119..-72.
            if ( xPlacement > 0 )
                xPlacement += 72 + (XEngine.getImageWidth( imageID ) / 2); 
            else 
                xPlacement -= 72; 
                                                
            GameObject.createObject( GameObject.TYPE_OFF_ROAD, imageID, xPlacement, 240 + GameObject.objects[OBJECT_PLAYER].getyOffset( ), GameObject.DEFAULT, GameObject.DEFAULT, 0, 0, 100, 0 );

            lastObjectDist = currentDist;
            // The next scenery gap is 24 to 73.
            nextObjectDist = Math.abs( rnd.nextInt( ) ) % 50 + 24;
        }
        
        // Past FINISH_LINE_DIST (7000), seven finish tiles are placed side by side at i*width +
        // width/2 for i from -3 to 3, 240 ahead of the player. The flag stops a second row from
        // being spawned.
        if ( currentDist > Constants.FINISH_LINE_DIST && !finishLineDrawed )
        {
            for ( int i = -3; i < 4; i++ )
            {
                int finishWidth = XEngine.getImageWidth( Images.OBJECTS_OFFSET + FINISH_OFFSET );
                
                int xPlacement = i * finishWidth + finishWidth / 2;
                
                GameObject.createObject( GameObject.TYPE_ON_ROAD, Images.OBJECTS_OFFSET + FINISH_OFFSET, xPlacement, 240 + GameObject.objects[OBJECT_PLAYER].getyOffset( ), GameObject.DEFAULT, GameObject.DEFAULT, 0, 0, 100, 0 );
                
                finishLineDrawed = true;
            }
        }
    }
        
    /**
     * Returns 0..limit-1 for a positive limit; abs is applied because nextInt's remainder can be
     * negative.
     */
    private static int getRnd( int limit )
    {
        return Math.abs( rnd.nextInt( ) % limit );
    }

    public static void setState( int state )
    {
        Game.state = state;
    }

    public static boolean isReadyToExit( )
    {
        return readyToExit;
    }
}
