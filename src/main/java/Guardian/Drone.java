/*
 * An enemy that, on each move call, decelerates, ticks its timers, checks whether it can see the
 * player, alerts nearby unaware drones, fires when in range and walks a tile path toward the
 * player's last known tile. The path state (path, nextPoint, lastPlayerTile) is shared by
 * learnPlayerPos, updatePath, checkPath and shortenPath. updatePath builds the route, checkPath
 * advances along it on arrival, and shortenPath skips tiles that are already in view. After
 * movement, postStep pushes neighbouring drones apart and pushes this drone away from the player.
 * A hit sends a drone with no path toward a random nearby point, and kill spawns sparks, a sound
 * and an explosion.
 */
package Guardian;

import PriviLio.ActionTimer;
import PriviLio.CalcModule;
import PriviLio.DefaultGameObject;
import PriviLio.Explosion;
import PriviLio.GameObject;
import PriviLio.LivingGameObject;
import PriviLio.PointFloat;
import PriviLio.PointInt;
import PriviLio.QuickSpark;

import java.awt.Color;
import java.util.Arrays;
import java.util.LinkedList;

public class Drone extends DefaultGameObject implements LivingGameObject{

        private final GuardianGame game;

        /**
         * Point the drone steps toward on each move; while it is null the drone only drifts from
         * pushes. When updatePath keeps a path it also sets this, so a non-null path comes with a
         * non-null nextPoint.
         */
        private PointFloat nextPoint;

        /**
         * Player tile used for the last path search; learnPlayerPos rebuilds the path only when
         * the player's current tile differs from it.
         */
        private PointInt lastPlayerTile;

        /**
         * Cached line-of-sight result, refreshed by updateCanSeePlayer; callAlarm reads it on
         * other drones to skip those already aware.
         */
        private boolean canSeePlayer = false;

        /**
         * Tiles still ahead after the current target; the start tile and the tile in nextPoint are
         * already removed. It is null when there is no route.
         */
        private LinkedList<PointInt> path;


        private static final float ATTACK_SPEED = 0.4f;
        private static final float DAMAGE = 0.01f;


        private static final float ARRIVAL_DIST  = 0.03f;

        /**
         * Firing range; pushNearbyDrones also uses it as the strength factor of drone-to-drone
         * pushes.
         */
        private static final float FIRE_DIST = 0.25f;
        /**
         * Within this distance of a visible living player the drone stops walking and avoidPlayer
         * pushes it away; it is also the upper bound of the random step after a hit.
         */
        private static final float PLAYER_AVOID_DIST = 0.15f;


        private static final Color ALARM_COLOR = new Color(1.0f, 1.0f, 1.0f, 0.25f);

        private static final Color ATTACK_COLOR = new Color(0.0f, 1.0f, 0.0f, 0.25f);



        private static final Color SEE_COLOR = new Color(0.0f, 0.0f, 1.0f, 0.25f);


        protected float maxHealth = 0.5f;

        protected float curHealth = maxHealth;

        /**
         * At zero both crack counts computed in takeDamage are 0, so crack is not called from
         * there.
         */
        protected float cracksPerMaxHealth = 0.0f; //no passive cracks on normal enemies

    /**
     * Extra gap beyond both radii inside which pushNearbyDrones still pushes.
     */
    public static final float MAX_PUSH_DIST = 0.02f;

    private static final float COOLDOWN_TIME = 0.35f;

    /**
     * Base alarm cooldown; resetAlarm scales it by a random factor from 0.5 to 1.5.
     */
    private static final float ALARM_DELAY = 1.0f;

    /**
     * Non-null while firing is cooling down; tryToFire shoots only when it is null.
     */
    private ActionTimer cooldownTimer = null;


    /**
     * Non-null while callAlarm is blocked for this drone.
     */
    private ActionTimer alarmTimer = null;

    /**
     * While non-null, move only decelerates, moves and clamps, then returns.
     */
    private ActionTimer activateTimer = null;

    public Drone(GuardianGame game, PointFloat pos){
        super(game);


        this.game = game;

        setPos(pos);

        // Random starting facing in degrees.
        angle = ranGen.nextFloat(360.0f);

        setSolid(true);
        setVisible(true);
        checksCollision = true;

        size = 0.02f;

        drawer = game.getGameDrawer().slimeDrawer;

    }

    public void spawn(){

        super.spawn();

    }


    private PointFloat getPlayerPoint(){
        PlayerShip player = game.getPlayer();
        return new PointFloat(player.getX(), player.getY());
    }

    private boolean isPlayerAlive(){
        return !(game.getPlayer().isDead());

    }

    public PointInt getPlayerTile(){
        return game.pointToTile(getPlayerPoint());
    }

    public LinkedList<GameObject> getObstacles(){
        return game.getObstacles();
    }

    public boolean canSeePlayer(){
        return canSeePlayer;
    }



    /**
     * MinDif is the half-spacing used by getSpawnOffsets; the two values bound getRandomDif.
     */
    private static final float MinDif = 0.03f;
     private static final float MaxDif = 0.0325f;
    static {
        // Runs once at class load and prints the constants and one sample from getRandomDif.
        System.out.println("MinDif: "+MinDif);
        System.out.println("MaxDif: "+MaxDif);
        System.out.println("RandomDif: "+getRandomDif());


    }

    private static float getRandomDif(){
        return ranGen.nextFloat(MinDif, MaxDif);
    }

    //four distinct points around the center
    public static LinkedList<PointFloat> getSpawnOffsets(PointFloat center){
        // The offsets form a square of side 2*MinDif; for center (1.0, 1.0) they are (0.97,0.97),
        // (1.03,0.97), (1.03,1.03), (0.97,1.03).
        float x = center.getX();
        float y = center.getY();

        //in order around the center
        PointFloat[] pfs = {
         new PointFloat(x-MinDif, y-MinDif),
         new PointFloat(x+MinDif, y-MinDif),
         new PointFloat(x+MinDif, y+MinDif),
         new PointFloat(x-MinDif, y+MinDif),
        };

        // Copied into a LinkedList so callers get a list they can remove from, unlike the
        // fixed-size array view.
        return new LinkedList(Arrays.asList(pfs));
    }


    /**
     * updateCanSeePlayer keeps the cached result while the combined movement since the last real
     * check stays below this.
     */
    private static final float minUpdateDist = 0.01f;
    private PointFloat lastUpdatePlayerPos = null;
    private PointFloat lastUpdateDronePos = null;


    public void forceUpdateCanSeePlayer(){
        // Clearing both positions makes the next updateCanSeePlayer call recompute.
        lastUpdatePlayerPos = null;
        lastUpdateDronePos = null;
    }
    public void updateCanSeePlayer(){

        boolean doUpdate=(lastUpdatePlayerPos!=null && lastUpdateDronePos!=null);

        if(doUpdate){

            // The distance is measured from the positions at the last real check, not the last
            // frame. If the player moved 0.004 and the drone 0.005, the sum is 0.009 < 0.01, so
            // the old answer stays, but slow drift eventually adds up past the limit.
            float dist = lastUpdatePlayerPos.distToPoint(getPlayerPoint())+lastUpdateDronePos.distToPoint(getPos());

            if(dist<minUpdateDist){
                return; //do not update
            }
        }



        lastUpdatePlayerPos = getPlayerPoint();
        lastUpdateDronePos = getPos();

        // A dead player counts as not visible.
        canSeePlayer = isPlayerAlive() && canSeePoint(getPlayerPoint(), 0.0f, 0.0f, getObstacles());

    }

    @Override
    public LinkedList<Class> getCollisionClasses(){
        LinkedList<Class> list = new LinkedList();
        list.add(Crate.class);
        return list;
    }

    public void collision(GameObject object){
        if(object instanceof Crate){
            // Moves out of the crate, then clamps to the bounds in case that pushed the drone
            // outside.
            this.moveFreeOfObject(object);
            this.enforceBounds(); //just in case
        }
    }



    public void addHealth(float amount){
        curHealth+=amount;

    }

    public void setHealth(float amount){
        curHealth= amount;
    }

    public float getHealth(){
        return curHealth;
    }

    public float getMaxHealth() {
        return maxHealth;
    }


    public float takeDamage(GameObject responsible, float amount) {
        // Damage is capped at the remaining health: with health 0.3 and amount 0.5, 0.3 is taken
        // and returned.
        float takenDmg = Math.min(amount, curHealth);

        float newHealth = curHealth - takenDmg;

        // A drone not following a path reacts to a hit by heading to a random point up to
        // PLAYER_AVOID_DIST away.
        if(path==null){
            float angle = ranGen.nextFloat(360.0f);
            float dist = ranGen.nextFloat(PLAYER_AVOID_DIST);
            nextPoint = getPos().getPolarOffset(angle, dist);
        }

        // The counts compare crack thresholds before and after the hit. With cracksPerMaxHealth 4,
        // max 0.5 and health 0.5 dropping to 0.3, floor(4) = 4 and floor(2.4) = 2, so crack is
        // called once.
        int lastCrackCount = (int)Math.floor(cracksPerMaxHealth*curHealth/getMaxHealth());
        int newCrackCount = (int)Math.floor(cracksPerMaxHealth*newHealth/getMaxHealth());


        if(lastCrackCount!=newCrackCount){ //crack if there should be a different number of crack
            crack(responsible);
        }
        curHealth = newHealth;

        // Requiring takenDmg > 0 means a drone already at zero health is not killed again by
        // further hits.
        if(curHealth<=0.0f && takenDmg>0.0f){
            kill();
        }

        return takenDmg;
    }

    /**
     * Empty hook that takeDamage calls when the crack count changes; subclasses can override it.
     */
    protected void crack(GameObject responsible){

    }

    //large range, smallish force

    public void pushNearbyDrones(float elapsed){

        final float size = getSize();

        LinkedList<GameObject> objectList = game.getClassContainer(Drone.class).getList();
        for(GameObject object:objectList){
            if(object==this || !object.isSolid()){
                continue;
            }
            // With both sizes 0.02, maxDist is 0.06.
            float maxDist = MAX_PUSH_DIST+(size+object.getSize());


            // Box test first, so distant drones are rejected without computing a distance.
            Float dist = distIfLessThan(object, maxDist);
            if(dist==null){
                continue;
            }

            Drone drone = (Drone)object;


            float toAngle = angleToObject(object);


            if(dist<maxDist){
                // Pushes the other drone along the angle from this one, away from it, with
                // strength falling linearly to zero at maxDist. At dist 0.03 of 0.06 the push is
                // 0.25*elapsed*0.5.
                drone.push(toAngle, FIRE_DIST* elapsed *(1.0f-(dist/maxDist)));
            }

        }
    }

    /**
     * Returns null when either axis difference exceeds range, otherwise the exact distance, which
     * can still exceed range on a diagonal, so callers compare again.
     */
    protected final Float distIfLessThan(GameObject object, float range){
        float deltaX = getX()-object.getX();
        if(deltaX<-range || deltaX>range){
            return null;
        }
        float deltaY = getY()-object.getY();
        if(deltaY<-range || deltaY>range){
            return null;
        }
        return distToObject(object);
    }

    public void avoidPlayer(float elapsed){

        final float dist = distToObject(game.getPlayer());

        if(dist<PLAYER_AVOID_DIST){

            // Turns to face the player, then pushes the opposite way. At dist 0.05 the push is
            // 0.15*elapsed*(2/3) = 0.1*elapsed.
            angle = angleToObject(game.getPlayer());
            push(angle+180.0f, PLAYER_AVOID_DIST*(elapsed*(1.0f-(dist/PLAYER_AVOID_DIST))));
        }
    }

    public void postStep(float elapsed){
        super.postStep(elapsed);

        // Separation and avoidance run after the base post-step, once movement for the frame is
        // done.
        pushNearbyDrones(elapsed);
        avoidPlayer(elapsed);

    }


    public void move(float elapsed){


        // Slows the drone by 2.5*elapsed before the base movement is applied.
        CalcModule.deccelerate(this, 25.0f*0.1f*elapsed);
        super.move(elapsed);

        enforceBounds();

        if(activateTimer != null){
            if(activateTimer.step(elapsed)){
                activateTimer = null;
            }
            return;
            //do nothing while a timer step
        }

        // Each timer is ticked and cleared once step reports true.
        if(alarmTimer !=null){
            if(alarmTimer.step(elapsed)){
                alarmTimer = null;
            }
        }

        if(cooldownTimer!=null){
            if(cooldownTimer.step(elapsed)){
                cooldownTimer = null;
            }
        }

        updateCanSeePlayer(); //this query is kinda long
        // The alarm fires, then its timer is restarted, so the same drone cannot alarm again until
        // the timer finishes.
        if(canSeePlayer && alarmTimer==null){
            callAlarm();
            resetAlarm();
        }


        if(canSeePlayer){
            // false leaves the alarm timer alone, since it was just handled above.
            learnPlayerPos(false);
        }

        final PlayerShip player = game.getPlayer();

        // Faces the player and tries to shoot; tryToFire does nothing while cooling down.
        if(canSeePlayer && distToObject(player) < FIRE_DIST && !player.isDead()){
            angle = angleToObject(player);
            tryToFire(player);
        }

        //stay in place while the player is close and visible
        if(canSeePlayer && distToObject(player) < PLAYER_AVOID_DIST && !player.isDead()){
            return;
        }


        // Step toward the target first, then checkPath tests arrival; checkPath runs only when a
        // path exists.
        if(nextPoint!=null){
            stepToNextPoint(elapsed);
        }
        if(path!=null){
            checkPath();
        }

    }

    private void resetAlarm(){
        // Alarm delay ranges from 0.5 to 1.5 times ALARM_DELAY.
        alarmTimer = new ActionTimer(ALARM_DELAY*ranGen.nextFloat(0.5f, 1.5f), false);
    }

    private void tryToFire(LivingGameObject object){
        if(cooldownTimer==null){
            // Each shot gets a random speed from 0.5 to 1.0 and a spread of ±10 degrees around the
            // facing, then the 0.35 cooldown starts.
            float speed = ranGen.nextFloat(0.5f, 1.0f);
            float modAngle = ranGen.nextFloat(-10.0f, 10.0f);
            game.addObject(new SlimeShot(game, getPos(), angle+modAngle, speed));
            cooldownTimer = new ActionTimer(COOLDOWN_TIME, false);
        }
    }

    private void callAlarm(){

        // Alarm reach is 0.1875, twice the 0.09375 passed to the alarm explosion.
        float alarmReach = 0.09375f*2;

        game.addObject(new Explosion(game, getX(), getY(), 0.09375f, 0.46875f, ALARM_COLOR, false));

        LinkedList<GameObject> objectList = game.getClassContainer(Drone.class).getList();
        for(GameObject object:objectList){
            Drone drone = (Drone)object;
            // Skips drones that already see the player, itself and dead drones.
            if(drone.canSeePlayer() || object == this || object.isDead()){
                continue;
            }

            Float dist = distIfLessThan(object, alarmReach+getSize()+object.getSize());
            if(dist==null){
                continue;
            }

            // Compares the gap between the edges with the reach. With sizes 0.02 and a centre
            // distance of 0.2, the gap is 0.16 < 0.1875, so the drone is alerted if it is in line
            // of sight.
            if(dist-getSize()-object.getSize()<alarmReach){
                if(canSeePoint(object.getPos(), 0.0f, object.getSize(), getObstacles())){
                    // Passing true also restarts the alerted drone's own alarm timer, which delays
                    // its alarm when it later sees the player.
                    drone.learnPlayerPos(true);
                }
            }


        }

    }

    public void learnPlayerPos(boolean alarm){

        // Learning the player's position through an alarm restarts the alarm timer.
        if(alarm){
            resetAlarm();
        }

        // Right after this build lastPlayerTile equals the current tile, so the check below does
        // not search again in the same call.
        if(path==null){
            updatePath();
        }

        // The path is rebuilt only when the player has moved to another tile, which avoids a
        // search each frame against a still player.
        if(path!=null && !getPlayerTile().equals(lastPlayerTile)){
            updatePath();
            if(path!=null){ //may have changed
                shortenPath();
            }
        }
    }



    public void updatePath(){

        // Stored before the search so learnPlayerPos can detect when the player changes tile.
        lastPlayerTile = getPlayerTile();

        PointInt tile = game.pointToTile(new PointFloat(getX(), getY()));
        path = game.getTileMap().shortestPath(tile, lastPlayerTile);

        // An incomplete path leaves nextPoint unchanged. Otherwise the first tile is dropped and
        // the next becomes nextPoint (the start itself when the player is on the drone's tile).
        if(!TileMap.isPathComplete(path, tile, lastPlayerTile)){
            path = null;
        } else{
            path.remove();
            nextPoint = game.tileToPoint(path.isEmpty() ? tile : path.remove());
        }


    }




    private void stepToNextPoint(float elapsed){
        // Moves up to ATTACK_SPEED*elapsed toward the target, clamps to the bounds and faces the
        // target.
        CalcModule.stepTowardsPoint(this, nextPoint.getX(), nextPoint.getY(), ATTACK_SPEED*elapsed);
        this.enforceBounds();
        angle = CalcModule.angleBetweenPoints(getX(), getY(), nextPoint.getX(), nextPoint.getY());
    }

    //assumes it is not null
    private void checkPath(){
        // On arrival the drone either ends the route when no tiles remain, or takes the next tile
        // and then skips ahead to any that are visible.
        if(distToPoint(nextPoint)<ARRIVAL_DIST){
            if(path.size()==0){
                reachedEndOfPath();
            } else{
                nextPoint = game.tileToPoint(path.remove());
                shortenPath(); //go straight for the player
            }

        }
    }


    //skips path tiles that are directly visible
    private void shortenPath(){
        float size = getSize();
        // Pops tiles while the next one is visible, so nextPoint becomes the farthest tile in an
        // unbroken visible run; it stops at the first blocked tile.
        while(path.size()>0 && canSeePoint(game.tileToPoint(path.peek()), size, size, getObstacles())){
            nextPoint = game.tileToPoint(path.remove());
        }

    }

    private void reachedEndOfPath(){
            // Both are cleared, so the drone idles until learnPlayerPos builds a new path.
            nextPoint = null;
            path = null;
    }

    public void kill(){
        // Base kill runs first, then 10 sparks, the death sound and a yellow explosion are added
        // at the drone's position.
        super.kill();

        final int sparkCount = 10;

        for(int i = 0; i <sparkCount; i++){
            QuickSpark spark = new QuickSpark(game, getX(), getY(), 0.25f, 1.0f, game.getBounds());
            spark.setType(1);
            spark.setSize(0.03f);
            game.addObject(spark);
        }

        game.getSoundManager().playSound(SoundManager.enemyDieSound);
        game.addObject(new Explosion(game, getX(), getY(), 0.05f, 0.25f, Color.YELLOW, false));
    }
}
