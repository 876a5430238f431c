/*
 * MIDlet entry point: it keeps a static handle to itself and creates the canvas on the first start
 * only. On exit it clears the display, drops the canvas and tells the platform it is finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XMain extends MIDlet                              
{
    private static XMain instance = null;
    private static XCanvas canvas = null;

    public XMain( )
    {
        instance = this;
    }
    
    public static XMain getInstance( )
    {
        return instance;
    }
    
    protected void startApp( )
    {
        // startApp also runs again on resume, so the null check keeps a single canvas.
        if ( canvas == null ) 
            canvas = new XCanvas( ); 
    }
    
    public void pauseApp( )
    {
        
    }
    
    public void destroyApp( boolean unconditional )
    {
        canvas = null;
        notifyDestroyed( );
    }
    
    public void exitApp( )
    {
        Display.getDisplay( this ).setCurrent( null );
        destroyApp( false );
    }
}
