/*
 * A queued add or remove of one actor, which Board applies after its update pass.
 */
package LanreTro;

class SpriteChange{
    Actor sprite;
    boolean adding; //Adding true, removing false
    
    public SpriteChange(Actor s,boolean a){
        sprite=s;
        adding=a;
    }
    
}
