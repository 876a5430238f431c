/*
 * A moving object the player steers. Each turn key steps the heading angle by two, up to a limit
 * of half the length of MovingObject's sin table. The brake subtracts a fixed 16 from speed. Each
 * update applies the inherited motion first and then accelerates toward maxSpeed.
 */
package race;

class ControlableObject extends MovingObject
{
    private static final int BREAK_FORCE = 16;
    private static final int MAX_ANGLE = MovingObject.sin.length >> 1;
        
    public void turnRight( )
    {
        // Steering against the current direction first snaps the angle back to 0, so a reversal
        // takes one extra press.
        if ( vAngle > 0 ) 
        {
            vAngle = 0;
        }
        else
        {
            if ( vAngle > -MAX_ANGLE + 1 ) 
            {
                vAngle -= 2;
            }
            else
            {
                vAngle = -MAX_ANGLE;
            }
        }
    }
    
    public void turnLeft( )
    {
        if ( vAngle < 0 )
        {
            vAngle = 0;
        }
        else
        {
            if ( vAngle < MAX_ANGLE - 1 ) 
            {
                vAngle += 2;
            }
            else
            {
                vAngle = MAX_ANGLE;
            }
        }
    }
    
    public void pressBrake( )
    {
        vSpeed -= BREAK_FORCE;          
    }
    
    public void forsage( )
    {
        // The gain shrinks as speed nears the cap. With maxSpeed 64 and vSpeed 32, speed rises by
        // 2. A reversing car at -32 also gains 2, because the absolute value is used.
        vSpeed += (maxSpeed - Math.abs( vSpeed )) / 16;
    }
    
    protected void update( )
    {
        super.update( );
        forsage( );
    }
}
