/*
 * Runs the game's screens on one canvas: run() calls repaint every 150 ms until stop(), and paint
 * dispatches on screenState to either the intro/menu path or the running-game path. Key events are
 * only queued in keyPressed, and each paint consumes at most one queued key, so all input is
 * applied on the painting thread. pendingAction is the shared signal between this class and Board:
 * Board sets it to 1 after a life is lost, and each paint path reacts to its value, then clears
 * it. lives, cans and score are public so Board can change them while drawHud shows them.
 */
package LanreTro;

import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NinjaCanvas extends Canvas implements Runnable, CommandListener{
    
    /**
     * Only one Sound exists at a time; playBeep releases the previous one before building the
     * next.
     */
    private Sound sound=null;
    
    /**
     * Static flags read by playBeep and by Board before vibrating.
     */
    public static boolean soundEnabled=false,vibrationEnabled=false;
    /**
     * A new game resets these to 3, 20 and 0; drawHud turns cans reaching 0 into an extra life.
     */
    public int lives=3, cans=20, score=0;
    /**
     * splashState counts frames through the splash sequence: 1 draws the logo, 2 to 9 only count,
     * 10 draws the title, 11 loads images, 0 means done. level is zero-based, and the HUD shows
     * level+1.
     */
    private int splashState=1, level=0;
    /**
     * 0 shows the intro and menu, 1 shows the running game.
     */
    private byte screenState=0;
    /**
     * In the game, 1 means a life was lost, 2 means the level was won and 3 shows the completion
     * screen. In the intro, any nonzero value enters the game, and 1 forces a fresh game.
     */
    public int pendingAction=0;
    /**
     * Holds Integer game actions, oldest first; removed one per paint.
     */
    private Vector keyQueue=new Vector(); 
    private Command menuCommand=new Command("Menu",Command.BACK,2),retryCommand=new Command("Retry",Command.SCREEN,1);
    public volatile boolean stopped=false;
    /**
     * Set by the Retry command and handled at the start of the next game frame, so the board is
     * only touched from paint.
     */
    private boolean retryPending=false;
    public Board board=null;
    private MenuScreen controller=null;
    private HiScoreStore levels=null;
    
    /**
     * The store is created first because the menu is built with a reference to it.
     */
    public NinjaCanvas(){
        levels=new HiScoreStore();
        setCommandListener(this);
        controller=new MenuScreen(this,levels);
    }
    
    public void start(){
        new Thread(this).start();
    }
    
    public void stop(){
        stopped=true;
    }

    /**
     * stopped is cleared on entry so a thread started after stop() keeps looping; repaint only
     * requests a paint, so the actual frame rate depends on the platform.
     */
    public void run(){
        this.stopped=false;
        
        while(this.stopped==false){
            try{
                Thread.sleep(150);
            }catch(InterruptedException ie){}
            
            this.repaint();
        }
    }
    
    /**
     * Does nothing while sound is off; otherwise a fresh tone replaces any sound still playing and
     * is played once.
     */
    public void playBeep(){
        if(soundEnabled){
            if(sound!=null){
                sound.stop();
                sound.release();
                sound=null;
            }
            sound=new Sound(880,200);
            sound.setGain(100);
            sound.play(1);
        }
    }

    private void drawGame(Graphics g){
        if(pendingAction!=0){
            // The view is measured in 12-pixel tiles, with the bottom 12 pixels kept for the HUD.
            // A partial tile rounds up, so a 128x128 screen gives 10 plus 1 columns and 116/12 = 9
            // plus 1 rows.
            int width=getWidth()/12,height=(getHeight()-12)/12;
            
            if(getWidth()%12!=0){
                width++;
            }
            if((getHeight()-12)%12!=0){
                height++;
            }
            
            switch(pendingAction){
                case 1:{ //Died
                    // Lives were already decremented by Board, so a new Board for the same level
                    // restarts it.
                    if(lives!=0){
                        board=new Board(level,width,height,g,this,levels);
                        pendingAction=0;
                    }else{ //Game over
                        screenState=0; //Intro
                        level=0;
                        pendingAction=0;
                        this.removeCommand(menuCommand);
                        this.removeCommand(retryCommand);
                        board=null;
                        // The score is stored at position 0 only when it beats the last entry of
                        // the score list, and the menu is told to announce it.
                        if(score>(Integer)levels.scores.lastElement()){
                            levels.insertScore(0,score);
                            controller.newHiscore=true;
                        }
                        // The menu is switched to its screen 4 with one item, and screenState 0
                        // makes the next paint show it.
                        controller.screen=4; //Game over screen
                        controller.cursor=0;
                        controller.itemCount=1;
                        controller.fromGame=1;
                    }
                    break;
                }case 2:{ //Won level
                    level++; //New level
                    // Reaching levels.levelCount ends the run and shows the completion screen from
                    // the next frame on, without building another Board.
                    if(level==levels.levelCount){
                        pendingAction=3;
                        this.removeCommand(menuCommand);
                        this.removeCommand(retryCommand);
                        board=null;
                    }else{
                        board=new Board(level,width,height,g,this,levels);
                        pendingAction=0;
                    }
                    break;
                }case 3:{
                    // Repainted every frame until any key arrives; the whole queue is then cleared
                    // so that key is not reused by the menu.
                    g.setColor(0xFFFFFF);
                    g.fillRect(0,0,this.getWidth(),this.getHeight());
                    
                    g.drawImage(ImageCache.getImage("Done"),getWidth()/2,getHeight()/2-4,Graphics.HCENTER|Graphics.VCENTER);
                    
                    if(keyQueue.size()!=0){
                        keyQueue.removeAllElements();
                        pendingAction=0;
                        screenState=0;
                        
                        if(score>(Integer)levels.scores.lastElement()){
                            levels.insertScore(0,score);
                            controller.newHiscore=true;
                        }
                        controller.screen=4; //Game over screen
                        controller.cursor=0;
                        controller.fromGame=1;
                        controller.itemCount=1;
                    }
                    break;
                }
            }
        }else{
            // The retry request from commandAction is applied here, before the frame is drawn.
            if(retryPending){
                board.map.ninja.disturbNeighbours(g,Actor.EMPTY);
                retryPending=false;
            }
            
            board.drawFrame(g,100);
            
            //Process movement
            if(keyQueue.size()!=0){
                // Only one key is applied per frame, so fast presses pile up and play out over
                // later frames.
                board.handleKey(((Integer)keyQueue.elementAt(0)).intValue(),g);
                keyQueue.removeElementAt(0);
            }
            
            drawHud(g);
            
            // Shown while Board's hit cooldown runs down, before pendingAction 1 replaces the
            // board.
            if(lives==0){
                MNMain.drawText(g,"GAME OVER",getWidth()/2-18,getHeight()/2-7);
            }
        }
    }
    
    private void drawIntro(Graphics g){
        if(splashState!=0){ //Splash screens
            switch(splashState){
                case 1:{ //Draw logo...
                    try{
                        g.setColor(0xF6070A);
                        g.fillRect(0,0,getWidth(),getHeight());
                        // The image is created on each splash paint; a load failure leaves only
                        // the filled background.
                        g.drawImage(Image.createImage("/Jamba.png"),getWidth()/2,getHeight()/2,
                            Graphics.HCENTER|Graphics.VCENTER);
                    }catch(IOException e){}
                    splashState=2;
                    return;
                }case 10:{ //Draw game title screen...
                    try{
                        g.setColor(0xFFFFFF);
                        g.fillRect(0,0,getWidth(),getHeight());
                        g.drawImage(Image.createImage("/StartScreen.png"),getWidth()/2,getHeight()/2,
                            Graphics.HCENTER|Graphics.VCENTER);
                    }catch(IOException e){}
                    splashState=11;
                    return;
                }case 11:{ //Cache tiles...
                    // Cleared before loading so the next paint goes straight to the menu; break,
                    // not return, lets the menu handle this frame.
                    splashState=0;
                    ImageCache.loadAll();
                    break;
                }
                // States 2 to 9 only count, so eight frames pass between the logo and the title
                // screen.
                default:{ //Count up splash state, one step per frame
                    splashState++;
                    return;
                }
            }
        }
        
        //Process key presses
        if(keyQueue.size()!=0){
            // Keys are handled before pendingAction is checked, so any change the key handler
            // makes is acted on in this same paint.
            controller.handleKey(((Integer)keyQueue.elementAt(0)).intValue(),g);
            keyQueue.removeElementAt(0);
        }
        
        if(pendingAction!=0){
            // Value 1 drops any existing board to force a new game; any other value keeps it and
            // resumes.
            if(pendingAction==1){ //Start game from title
                board=null;
            }
            
            screenState=1;
            pendingAction=0;
            
            // On resume, the menu has covered the screen, so the background, every tile and the
            // HUD are painted again in full.
            if(board!=null){
                Image tile=ImageCache.getImage("1_0");
                
                for(int i=0;i<getWidth()/12+1;i++){
                    for(int j=0;j<getHeight()/12+1;j++){
                        g.drawImage(tile,i*12,j*12,Graphics.TOP|Graphics.LEFT);
                    }
                }

                board.drawAll(g);
                drawHud(g);
            }else{
                int width=getWidth()/12,height=(getHeight()-12)/12;
                
                //Get dimension of screen to draw
                if(getWidth()%12!=0){
                    width++;
                }
                if((getHeight()-12)%12!=0){
                    height++;
                }

                // A fresh game always starts from the first level with full counters.
                level=0;
                lives=3;
                cans=20;
                score=0;
                board=new Board(level,width,height,g,this,levels);
            }
            
            // Menu and Retry exist only during play; every path back to the intro removes them.
            this.addCommand(menuCommand);
            this.addCommand(retryCommand);
        }else{
            controller.paint(g);
        }
    }
    
    public void paint(Graphics g){
        switch(screenState){
            case 0: //Intro
                drawIntro(g);
                break;
            case 1: //Running game
                drawGame(g);
                break;
        }
    }
    
    /**
     * Menu goes back to the intro but keeps board, which allows a later resume; Retry is only
     * flagged here and handled in drawGame.
     */
    public void commandAction(Command c,Displayable d){
        if(c==menuCommand){
            screenState=0;
            controller.cursor=1;
            controller.screen=0; //Return to first screen
            this.removeCommand(menuCommand);
            this.removeCommand(retryCommand);
        }
        if(c==retryCommand){
            retryPending=true;
        }
    }
    
    //Draw bottom bar
    public void drawHud(Graphics g){
        // The HUD sits in the bottom 12-pixel strip as two 6-pixel rows inside a 96-pixel block
        // centred at getWidth()/2-48.
        int y=getHeight()-12,x=getWidth()/2-48;
 
        MNMain.drawText(g,"LIVES:",x+2,y);
        MNMain.drawText(g,"LEVEL:",x+2,y+6);
        MNMain.drawText(g,"SCORE:",x+37,y);
        MNMain.drawText(g,"MILK:",x+65,y);
        MNMain.drawText(g,"CANS:",x+65,y+6);
        
        // The milk shown is map.milkNeeded minus board.milkCollected, floored at 0.
        int milkLeft=board.map.milkNeeded-board.milkCollected;
        if(milkLeft<0){
            milkLeft=0;
        }
        
        // Checked on every HUD draw: when cans reaches 0 it refills to 20 and adds a life, capped
        // at 3.
        if(cans==0){
            cans=20;
            lives++;
            if(lives>3){
                lives=3;
            }
        }
        
        MNMain.drawNumber(g,lives,2,x+25,y);
        MNMain.drawNumber(g,level+1,2,x+25,y+6);
        MNMain.drawNumber(g,score,6,x+37,y+6);
        MNMain.drawNumber(g,milkLeft,2,x+84,y);
        MNMain.drawNumber(g,cans,2,x+84,y+6);
    }
    
    /**
     * Only the four directions and FIRE are queued; other keys are dropped. keyRepeated feeds held
     * keys through here too.
     */
    protected void keyPressed(int k){
        int action=this.getGameAction(k);
        
        switch(action){
            case UP: //S-UP
            case DOWN: //S-DOWN
            case LEFT: //S-LEFT
            case RIGHT: //S-RIGHT
            case FIRE:{ //S-FIRE
                keyQueue.addElement(new Integer(action));
                break;
            }
        }
    }
    
    protected void keyRepeated(int k){
        keyPressed(k);
    }
    
    protected void keyReleased(int k){
        
    }

}
