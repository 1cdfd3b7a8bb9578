/*
 * Holds one loaded level and the scrolling view over it. The constructor loads the map, clamps the
 * view to the map size, centres the view on map.ninja within the map bounds, and paints a
 * title card. drawFrame is called once per game paint: after a start delay it reveals the visible
 * tiles a few per frame, then updates visible sprites, applies changes queued through queueSprite,
 * and takes a life once the ninja is no longer a NINJA. handleKey moves the ninja only once the
 * reveal is complete and scrolls the view to keep it away from the edges.
 */
package LanreTro;

import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board{
    
    /**
     * Changes are buffered so the visible list is never altered while the update loop walks it.
     */
    private Vector pendingChanges=new Vector(),visibleSprites=new Vector();
    public Level map;
    /**
     * originX and originY are the grid coordinates of the view's top-left tile;
     * milkCollected is compared against map.milkNeeded.
     */
    public int originX=0,originY=0,milkCollected=0,viewCols=5,viewRows=5;
    /**
     * Reveal progress: drawnTiles counts tiles drawn, tileCol and tileRow give the next cell
     * relative to the origin, and diagStart and diagEnd bound the current diagonal.
     */
    private int drawnTiles=0,tileCol=0,tileRow=0,diagEnd=0,diagStart=0;
    public NinjaCanvas owner=null;
    /**
     * startDelay skips 10 frames before the reveal starts; hitCooldown counts 10 frames after a
     * life is lost.
     */
    private int hitCooldown=0,startDelay=10;
    
    public Board(int level,int view_cols,int view_rows,Graphics g,NinjaCanvas parent,HiScoreStore s){
        owner=parent;
        
        viewCols=view_cols;
        viewRows=view_rows;
        
        map=s.loadLevel(this,level);
        
        // A map smaller than the screen shrinks the view to the map size.
        if((viewCols)>map.width){
            viewCols=map.width;
        }
        if((viewRows)>map.height){
            viewRows=map.height;
        }
        
        // Centred on the start tile, then clamped to the map. With map width 20, view 11 and gridX
        // 3, the value 3-5=-2 becomes 0; with gridX 18, the value 13 exceeds 20-11=9 and becomes
        // 9.
        originX=map.ninja.gridX-viewCols/2;
        originY=map.ninja.gridY-viewRows/2;
        
        if(originX>(map.width-viewCols)){
            originX=map.width-viewCols;
        }
        
        if(originX<0){
            originX=0;
        }
        
        if(originY>(map.height-viewRows)){
            originY=map.height-viewRows;
        }
        
        if(originY<0){
            originY=0;
        }
        
        g.setColor(0xFFFFFF);
        g.fillRect(0,0,owner.getWidth(),owner.getHeight());
        
        Image tile=ImageCache.getImage("1_0");
        for(int i=0;i<(owner.getWidth()/12)+1;i++){
            for(int j=0;j<(owner.getHeight()/12)+1;j++){
                g.drawImage(tile,i*12,j*12,Graphics.TOP|Graphics.LEFT);
            }
        }
        
        // The title is centred assuming 4 pixels per character.
        int x=owner.getWidth()/2-(map.title.length()*4)/2;
        
        MNMain.drawText(g,map.title,x,owner.getHeight()/2-7);
    }
    
    /**
     * Tiles are stored row by row, so a cell's index is x + y*map.width.
     */
    public Actor tileAt(int x,int y){
        return map.tiles[x+y*map.width];
    }
    
    public void setTile(int x,int y,Actor t){
        map.tiles[y*map.width+x]=t;
    }
    
    protected void drawFrame(Graphics g,int speed){
        if(startDelay!=0){
            //Short delay at start before the animation begins
            startDelay--;
            return;
        }
        
        // Draws viewCols tiles per call along anti-diagonals, column falling and row rising. A 3x3
        // view goes (r0,c0), (r0,c1), (r1,c0), (r0,c2), (r1,c1), (r2,c0), (r1,c2), (r2,c1),
        // (r2,c2); once diagEnd reaches the last column, diagStart moves down instead.
        if(drawnTiles!=viewCols*viewRows){ //Draw level
            for(int i=0;i<viewCols;i++){
                map.tiles[((originY+tileRow)*map.width+(originX+tileCol))].draw(g);

                //Go in diagonal draw pattern
                tileCol--;
                if(tileCol<0){
                    if(diagEnd<viewCols-1){
                        diagEnd++;
                    }else{
                        diagStart++;
                    }
                    tileRow=diagStart;
                    tileCol=diagEnd;
                }else{
                    tileRow++;
                    if(tileRow==viewRows){
                        if(diagEnd<viewCols-1){
                            diagEnd++;
                        }else{
                            diagStart++;
                        }
                        tileRow=diagStart;
                        tileCol=diagEnd;
                    }
                }

                drawnTiles++;
                // When the last cell is drawn, every tile of the map is drawn once more.
                if(drawnTiles==(viewCols)*(viewRows)){
                    drawAll(g);
                }
            }
            // Sprites are not updated until the reveal is finished.
            return;
        }
        
        //If level has already been drawn...
        //Update sprites...
        for(int i=0;i<visibleSprites.size();i++){
            ((Actor)visibleSprites.elementAt(i)).update(g,speed);
        }

        //Apply queued sprite changes...
        for(int i=0;i<pendingChanges.size();i++){
            // Applied after the update pass; adding an actor already shown is ignored, and
            // removing one not shown changes nothing.
            SpriteChange c=(SpriteChange)pendingChanges.elementAt(i);
            if(c.adding){
                if(!visibleSprites.contains(c.sprite)){
                    visibleSprites.addElement(c.sprite);
                }
            }else{
                visibleSprites.removeElement(c.sprite);
            }
        }
        pendingChanges.removeAllElements();

        //Reveal hidden tile (if level is completed)
        if((milkCollected==map.milkNeeded)&&(map.exitTile!=null)){
            // Only when milkCollected exactly equals map.milkNeeded; exitTile is then nulled so the
            // reveal is drawn once.
            map.exitTile.frame=1;
            map.exitTile.draw(g);
            map.exitTile=null;
        }
        
        //If ninja isn't above a hole, he hits the floor
        if(map.ninja.kind!=Actor.NINJA){
            // The first frame on a tile not of kind 2 costs a life, starts an optional vibration
            // and sets a 10-frame cooldown. The countdown then sets pendingAction 1 on reaching 0;
            // a vibration failure is ignored.
            if(hitCooldown==0){
                hitCooldown=10;
                if(owner.vibrationEnabled){
                    try{
                        DeviceControl.startVibra(90,10);
                    }catch(IllegalStateException e){}
                }
                owner.lives--;
            }else{
                hitCooldown--;
                if(hitCooldown==0){
                    owner.pendingAction=1; //Dead
                }
            }
        }
    }
    
    /**
     * The change takes effect only after the next update pass in drawFrame.
     */
    public void queueSprite(Actor t,boolean adding){ //Queues actor for drawing in the next frame
        pendingChanges.addElement(new SpriteChange(t,adding));
    }
    
    public void drawAll(Graphics g){
        for(int i=0;i<map.tileCount;i++){
            map.tiles[i].draw(g);
        }
    }
    
    /**
     * Moves are accepted only after the reveal and while the ninja is a NINJA; directions go to
     * moveInDirection as 1 up, 2 down, 3 left and 4 right.
     */
    public void handleKey(int key,Graphics g){
        //If level is fully drawn...
        if(drawnTiles==viewCols*viewRows){
            //Accept movement...
            Actor t=map.ninja;
            if(t.kind==Actor.NINJA){
                switch(key){
                    case Canvas.UP:{
                        t.moveInDirection(g,1);
                        break;
                    }
                    case Canvas.LEFT:{
                        t.moveInDirection(g,3);
                        break;
                    }
                    case Canvas.RIGHT:{
                        t.moveInDirection(g,4);
                        break;
                    }
                    case Canvas.DOWN:{
                        t.moveInDirection(g,2);
                        break;
                    }
                }
                
                boolean scrolledScreen=false;
                
                //Toggle screen origin...
                if(map.ninja.gridX>originX+(viewCols-3)){
                    if(originX!=map.width-viewCols){
                        originX+=1;
                        scrolledScreen=true;
                    }
                }
                if(map.ninja.gridX<originX+2){
                    if(originX!=0){
                        originX-=1;
                        scrolledScreen=true;
                    }
                }
                
                if(map.ninja.gridY>originY+(viewRows-2)){
                    if(originY!=map.height-viewRows){
                        originY+=1;
                        scrolledScreen=true;
                    }
                }
                if(map.ninja.gridY<originY+1){
                    if(originY!=0){
                        originY-=1;
                        scrolledScreen=true;
                    }
                }
                // After a scroll every tile is drawn again at its new screen position.
                if(scrolledScreen){
                    for(int i=0;i<map.tileCount;i++){//Redraw tiles
                        map.tiles[i].draw(g);
                    }
                }
            }
        }
        
        // FIRE skips the start delay, and after a hit it sets the cooldown to 1 so the next frame
        // reports the death.
        if(key==Canvas.FIRE){
            startDelay=0; //Cancel start delay
            if(hitCooldown!=0){ //Zoom through once killed
                hitCooldown=1;
            }
        }
    }
}
