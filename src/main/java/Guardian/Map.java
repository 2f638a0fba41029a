package Guardian;

import PriviLio.PointInt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * a map Holds a reference to objects contained
 * in this map
 */
public final class Map {

    /**
     * Each entity can add itself to a level and write itself to a stream.
     */
    public static interface MapEntity {
        /**
         * called to add this map entity to the current
         * level
         */
        public void spawn(GuardianGame game);

        /**
         * writes this map entity into
         * the stream
         */
        public void encode(DataOutputStream out) throws IOException;
    }


    public final PointInt startPos;
    public final Collection<MapEntity> entities;
    

    /**
     * The given collection is stored as is, so later changes to it show up in this map.
     */
    public Map(PointInt startPos, Collection<MapEntity> entities) {
        this.startPos = startPos;
        this.entities = entities;
    }

}
