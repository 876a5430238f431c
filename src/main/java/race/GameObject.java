/*
 * Fixed pool of up to 1000 objects held as static state. createObject fills a disabled slot or
 * appends a new one. updateAll runs the finish, collision and cleanup checks for each enabled
 * object and then calls its update, and paintAll draws objects layer by layer. Player, AI and NPC
 * types are built as moving subclasses; the other types are static objects. Screen positions are
 * computed relative to the player's yOffset, and paint also refreshes Game.currentPosition.
 */
package race;

import javax.microedition.lcdui.Graphics;

import xplatform.XEngine;

class GameObject
{
    private static final int MAX_OBJECT = 1000;
    public static GameObject[] objects = new GameObject[MAX_OBJECT];
    /**
     * One past the highest used slot. Slots below it are filled, and slots at or above it stay
     * null until they are appended.
     */
    public static int objectsOffset = 0;
    
    /**
     * Width or height given as DEFAULT are taken from the image.
     */
    public static final int DEFAULT = -1;
    public static final int TYPE_PLAYER = 0;
    public static final int TYPE_AI = 1;
    public static final int TYPE_ON_ROAD = 2;
    public static final int TYPE_OFF_ROAD = 3;
    public static final int TYPE_OVER_ROAD = 4;
    public static final int TYPE_NPC = 5;
    
    /**
     * Draw order from back to front: road tiles, scenery, traffic, AI, player, then overhead
     * objects.
     */
    public static final int[] paintPriority = new int[] {TYPE_ON_ROAD, TYPE_OFF_ROAD, TYPE_NPC, TYPE_AI, TYPE_PLAYER, TYPE_OVER_ROAD};
    
    protected int type;
    /**
     * Flagged objects repeat with the player's scroll in paint and are exempt from being disabled
     * when left behind.
     */
    protected boolean playerInstanced = false;
    /**
     * Disabled slots are skipped by update and paint, and createObject reuses them.
     */
    private boolean enabled = false;
    private int imageID;
    protected int yOffset;
    protected int xOffset;
    protected int width;
    protected int height;
    
    private static final int MAX_SPEED = 64;
        
    /**
     * The short form is used for static objects. For a moving type it would set speed, angle,
     * brake coefficient and mass to -1.
     */
    public static int createObject( int type, int imageID, int xOffset, int yOffset, int width, int heigth )
    {
        return createObject( type, imageID, xOffset, yOffset, width, heigth, DEFAULT, DEFAULT, DEFAULT, DEFAULT );
    }
    
    public static void reset( )
    {
        for ( int i = 0; i < objectsOffset; i++ )
        {
            objects[i] = null;
        }
        objectsOffset = 0;
    }
    
    /**
     * Returns the slot index. It returns -1 once objectsOffset reaches the array length, and this
     * check comes before the search for a disabled slot.
     */
    public static int createObject( int type, int imageID, int xOffset, int yOffset, int width, int heigth, int vSpeed, int vAngle, int breakCoeff, int mass )
    {
        if ( objectsOffset == objects.length )
        {
            return -1;
        }
        
        // This starts as the slot at objectsOffset, which is null. The null checks below therefore
        // keep the player or AI built in an earlier case from being replaced as control falls
        // through.
        GameObject newObject = objects[objectsOffset];
        
        // player and AI fall through to the shared moving-object setup
        switch ( type )
        {
            case TYPE_PLAYER: 
                newObject = new ControlableObject( );
                ((MovingObject)newObject).setMaxSpeed( Constants.PLAYER_MAXSPEED );
                ((MovingObject)newObject).health = Constants.PLAYER_HEALTH;
                ((MovingObject)newObject).setGodMode( true );
                
            case TYPE_AI:
                if ( newObject == null )
                {
                    newObject = new IntelligenceObject( );
                    ((IntelligenceObject)newObject).setMaxSpeed( Constants.PLAYER_MAXSPEED );
                    ((MovingObject)newObject).health = Constants.PLAYER_HEALTH;
                    ((MovingObject)newObject).setGodMode( true );
                }
                
            case TYPE_NPC:
               if ( newObject == null )
                {
                    newObject = new MovingObject( );
                    ((MovingObject)newObject).setMaxSpeed( Constants.NPC_MAX_SPEED );
                    ((MovingObject)newObject).health = Constants.NPC_HEALTH;
                }
                ((MovingObject)newObject).vSpeed = vSpeed;
                ((MovingObject)newObject).vAngle = vAngle;
                ((MovingObject)newObject).breakCoeff = breakCoeff;
                ((MovingObject)newObject).mass = mass;
                
                break;
                
            default: newObject = new GameObject( );
        }
        
        newObject.type = type;
        newObject.imageID = imageID;
        newObject.xOffset = xOffset;
        newObject.yOffset = yOffset;
        newObject.height = (heigth == DEFAULT) ? XEngine.getImageHeight( imageID ) : heigth;
        newObject.width = (width == DEFAULT) ? XEngine.getImageWidth( imageID ) : width;
        // New objects always start without the flag; initTrackObjects sets it after creation.
        newObject.setPlayerInstanced( false );
        
        newObject.enabled = true;
        
        
        // reuse the first disabled slot, if any
        for ( int i = 0; i < objectsOffset; i++ )
        {
            if ( ! objects[i].enabled ) 
            {
                objects[i] = newObject;
                return i;
            }
        }
               
        objects[objectsOffset] = newObject;
        objectsOffset++;
        
        return objectsOffset - 1;
    }
    
    /**
     * For each enabled object i, every later slot j is checked. If j's y lies within -50..300 of
     * the player's, a moving i either flags the finish when the player and a finish tile are
     * within 20, or, outside god mode, resolves a collision with j. A j that is behind the player
     * by more than twice i's height is disabled unless it is player-instanced or the AI. Then i
     * updates.
     */
    public static void updateAll( )
    {
        for ( int i = 0; i < objectsOffset; i++ )
        {
            if ( objects[i].enabled )
            {
                for ( int j = i + 1; j < objectsOffset; j++ )
                {
                    // delta is measured from j's y to the player's y, not from i's.
                    int delta = objects[j].getyOffset( ) - objects[Game.OBJECT_PLAYER].getyOffset( );
                    if ( delta > -50 && delta < 300 )
                    {
                        if ( objects[i].isMoving( ) )
                        {
                            if ( (i == Game.OBJECT_PLAYER && objects[j].imageID == Images.OBJECTS_OFFSET + Game.FINISH_OFFSET) 
                              || (j == Game.OBJECT_PLAYER && objects[i].imageID == Images.OBJECTS_OFFSET + Game.FINISH_OFFSET) )
                            {
                                if ( Math.abs( delta ) < 20 )
                                {
                                    Game.finished = true;
                                    Game.finishTime = System.currentTimeMillis( );
                                }
                            }
                            else if ( ! ((MovingObject) objects[i]).isGodMode( ) )
                            {
                                if (objects[i].imageID != Images.OBJECTS_OFFSET + Game.FINISH_OFFSET && objects[j].imageID != Images.OBJECTS_OFFSET + Game.FINISH_OFFSET)
                                checkCollision( (MovingObject) objects[i], objects[j] );
                            }
                        }
                    }
                    // The cutoff depends on the height of i. For example, a 48-high i drops j once
                    // j is more than 96 behind the player.
                    if ( delta < -objects[i].height * 2 && ! objects[j].getPlayerInstanced( ) && objects[j].type != TYPE_AI )
                        objects[j].enabled = false;
                }
            
                objects[i].update( );
            }
        }
    }
    
    protected boolean isMoving( )
    {
        return type == TYPE_PLAYER || type == TYPE_AI || type == TYPE_NPC ;
    }
    
    /**
     * Tests overlap of the two rectangles at their offsets. Against a static object, obj1 bounces
     * by reversing both speed and angle. Against a moving object, a hit mostly from the front or
     * back zeroes the speed of the car with the smaller y, that is, the one behind. A side hit
     * pushes the two apart and moves the larger steering angle to the other car.
     */
    private static void checkCollision( MovingObject obj1, GameObject obj2 )
    {
        
        int x1 = obj1.xOffset;
        int y1 = obj1.yOffset;
        int x2 = obj2.xOffset;
        int y2 = obj2.yOffset;
        
        int w1 = obj1.width;
        int h1 = obj1.height;
        
        int w2 = obj2.width;
        int h2 = obj2.height;
             
        
        int xDif = Math.min( x1 + w1, x2 + w2 ) - Math.max( x1, x2 );
        int yDif = Math.min( y1 + h2, y2 + h1 ) - Math.max( y1, y2 );
        if (xDif > 0 && yDif > 0)
            if (obj2.isMoving( ))
            {
                // The overlap is compared as percentages of obj1's size. For example, with h1 48,
                // w1 24, yDif 6 and xDif 12, the values are 12 and 50, so the hit counts as front
                // or back.
                if (yDif * 100/h1 < xDif * 100/w1)
                {
                    if (y1 < y2)
                        obj1.vSpeed = 0;
                    else ((MovingObject)obj2).vSpeed = 0;
                } else 
                   {
                       // The push is half the overlap plus one on each side. An xDif of 12 gives 7
                       // each, so the cars move 14 apart, which clears the overlap of 12.
                       int xDiv = xDif / 2 + 1;
                       
                       if ( x1 < x2 )
                       {
                           obj1.xOffset -= xDiv;
                           obj2.xOffset += xDiv;
                       }
                       else
                       {
                           obj1.xOffset += xDiv;
                           obj2.xOffset -= xDiv;
                       }
                       
                       int a1 = obj1.vAngle, a2 = ((MovingObject) obj2).vAngle;
                       if (Math.abs( a1 ) < Math.abs( a2 )) {obj1.vAngle = a2; ((MovingObject) obj2).vAngle = 0;}
                       else {obj1.vAngle = 0; ((MovingObject) obj2).vAngle = a1;}
                   }
            } else
            {
                obj1.vSpeed = -obj1.vSpeed;
                obj1.vAngle = -obj1.vAngle;
            }
                       
    }
    
    /**
     * Makes one pass over the pool for each of the six paintPriority entries, drawing only enabled
     * objects of that type.
     */
    public static void paintAll( Graphics g )
    {
        for ( int priority = 0; priority < paintPriority.length; priority++ )
        {
            for ( int i = 0; i < objectsOffset; i++ )
            {
                if ( objects[i].enabled )
                if ( objects[i].type == paintPriority[priority] )
                    objects[i].paint( g ); 
            }
        }
    }
    
    protected void update( )
    {
        
    }
    
    /**
     * Screen y is the car baseline (H - 10 - 48) minus yOffset plus a camera term. For
     * player-instanced objects the term is the player's y modulo the object's height, so the tiles
     * wrap. For the player it is its own yOffset, which pins it at the baseline. For all other
     * objects it is the player's y, so objects ahead of the player appear higher on screen.
     */
    protected void paint( Graphics g )
    {
        g.setColor( 0xff0000 );
        
        // A delta of 0 or more means the player is level with the AI or ahead, and ranks first.
        // This runs in every object's paint until the finish.
        int delta = objects[Game.OBJECT_PLAYER].getyOffset( ) - objects[Game.OBJECT_AI].getyOffset( );
        
        if ( ! Game.finished )
        {
            if ( delta >= 0 ) Game.currentPosition = 1;
            else
            Game.currentPosition = 2;
        }
        
        int cameraTarget = Game.OBJECT_PLAYER;
        
        int y = XEngine.getHeight( ) - Constants.CAR_BOTTOM_OFFSET - Game.CAR_HEIGHT - yOffset + ( ( (playerInstanced) ? (objects[cameraTarget].getyOffset( ) % height) : ( ( type == TYPE_PLAYER) ? yOffset : objects[cameraTarget].getyOffset( ) ) ) );
        
        // The AI gets an arrow at its x when it is off screen. An up arrow shows when it is more
        // than a screen, minus the bar, ahead; a down arrow shows when it is more than 106 behind.
        if ( this instanceof IntelligenceObject )
        {
            if ( delta < -XEngine.getHeight( ) + XEngine.getImageHeight( Images.MENU_GROUND ) )
                XEngine.drawImage( g, Images.ARROW_UP, (XEngine.getWidth( ) >> 1) - objects[Game.OBJECT_AI].xOffset, XEngine.getImageHeight( Images.MENU_GROUND ), 0 );
            
            if ( delta > 106 )
                XEngine.drawImage( g, Images.ARROW_DOWN, (XEngine.getWidth( ) >> 1) - objects[Game.OBJECT_AI].xOffset, XEngine.getHeight( ) - Constants.CAR_BOTTOM_OFFSET, 0 );
        }
        
        // Objects are drawn only when at least partly on screen vertically. x mirrors around the
        // centre, so a positive xOffset lands left of the middle.
        if ( y > -height && y < XEngine.getHeight( ) )
           XEngine.drawImage( g, imageID, (XEngine.getWidth( ) >> 1) - this.xOffset, y, 0 );
    }
    
    public int getType( )
    {
        return type;
    }
    
    public int getyOffset( )
    {
        return yOffset;
    }
    
    public int getxOffset( )
    {
        return xOffset;
    }
    
    public void setPlayerInstanced( boolean b )
    {
        this.playerInstanced = b;
    }
    
    public boolean getPlayerInstanced( )
    {
        return playerInstanced;
    }

    
}
