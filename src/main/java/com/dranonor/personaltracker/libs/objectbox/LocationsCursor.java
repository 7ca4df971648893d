/*
 * Writes Locations entities into an ObjectBox store through the native cursor it wraps, using the
 * property IDs and ID getter from Locations_. put splits the entity's values across two collect
 * calls: the first opens the record, and the second completes it with the entity's ID and returns
 * the ID the store assigns. The nested Factory is what Locations_ hands to ObjectBox to create
 * this cursor for a transaction.
 */
package com.dranonor.personaltracker.libs.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Assists in putting Locations instances into ObjectBox.
 */
public final class LocationsCursor extends Cursor<Locations> {
    /*
     * ID Getter retrieves the value of the ID property.
     */
    private static final Locations_.LocationsIdGetter ID_GETTER = Locations_.__ID_GETTER;

    /**
     * Each constant is a property ID from Locations_, such as 13 for Percentage; the collect calls
     * pair these IDs, not the ordinals, with each value.
     */
    private final static int __ID_Latitud = Locations_.Latitud.id;
    private final static int __ID_Longitud = Locations_.Longitud.id;
    private final static int __ID_Altitud = Locations_.Altitud.id;
    private final static int __ID_Accuracy = Locations_.Accuracy.id;
    private final static int __ID_Time = Locations_.Time.id;
    private final static int __ID_Speed = Locations_.Speed.id;
    private final static int __ID_Bearing = Locations_.Bearing.id;
    private final static int __ID_Percentage = Locations_.Percentage.id;
    private final static int __ID_Provider = Locations_.Provider.id;
    private final static int __ID_TimeStamp = Locations_.TimeStamp.id;
    private final static int __ID_Satellites = Locations_.Satellites.id;
    private final static int __ID_Event = Locations_.Event.id;


    public LocationsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Locations_.__INSTANCE, boxStore);
    }

    /**
     * Returns the entity ID of the passed in object.
     */
    @Override
    public long getId(Locations entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Locations entity) {
        String Provider = entity.getProvider();
        // A null Provider is passed with property ID 0 so its slot is skipped; unused slots in
        // both calls are filled the same way with 0 and null or 0.
        int __id12 = Provider != null ? __ID_Provider : 0;
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id12, Provider, 0, null, 0, null, 0, null, __ID_Time, entity.getTime(), __ID_TimeStamp, entity.getTimeStamp(), __ID_Satellites, entity.getSatellites(), __ID_Event, entity.getEvent(), 0, 0, 0, 0, __ID_Accuracy, entity.getAccuracy(), __ID_Latitud, entity.getLatitud());

        Float Percentage = entity.getPercentage();
        // The boxed Percentage follows the same rule: for 0.5f the ID is 13 and the value is
        // passed, while for null both the ID and the value become 0.
        int __id13 = Percentage != null ? __ID_Percentage : 0;
        long id = entity.getId();
        long __assignedId = collect002033(cursor, id, PUT_FLAG_COMPLETE,
                0, 0, 0, 0, __ID_Speed, entity.getSpeed(), __ID_Bearing, entity.getBearing(), __id13, __id13 != 0 ? Percentage : 0, __ID_Longitud, entity.getLongitud(), __ID_Altitud, entity.getAltitud(), 0, 0);

        // Writing the returned ID back leaves the caller's object carrying the ID under which it
        // was stored.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Locations> {
        @Override
        public Cursor<Locations> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocationsCursor(tx, cursor, boxStore);
        }
    }
}
