/*
 * Describes the Locations entity to ObjectBox through the EntityInfo methods: its names, entity ID
 * 2, thirteen typed properties, the ID property, the ID getter and the cursor factory.
 * LocationsCursor reads its property IDs and ID getter from here. MyObjectBox registers __INSTANCE
 * when building the store, so the IDs here must agree with the model built there.
 */
package com.dranonor.personaltracker.libs.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Locations_ implements EntityInfo<Locations> {

    public static final String __DB_NAME = "Locations";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Locations";
    public static final Class<Locations> __ENTITY_CLASS = Locations.class;

    public static final CursorFactory<Locations> __CURSOR_FACTORY = new LocationsCursor.Factory();
    @Internal
    static final LocationsIdGetter __ID_GETTER = new LocationsIdGetter();

    /**
     * __INSTANCE must be assigned before the Property fields below, which pass it to their
     * constructors; static fields initialize in declaration order, so moving it lower would hand
     * them null.
     */
    public static final Locations_ __INSTANCE = new Locations_();

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property ID in
     * the model, so Latitud sits at position 1 with ID 4, and IDs skip 2 and 3; the true argument
     * marks id as the ID property.
     */
    public static final Property<Locations> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<Locations> Latitud = new Property<>(__INSTANCE, 1, 4, double.class, "Latitud");

    public static final Property<Locations> Longitud = new Property<>(__INSTANCE, 2, 5, double.class, "Longitud");

    public static final Property<Locations> Altitud = new Property<>(__INSTANCE, 3, 6, double.class, "Altitud");

    public static final Property<Locations> Accuracy = new Property<>(__INSTANCE, 4, 7, float.class, "Accuracy");

    public static final Property<Locations> Time = new Property<>(__INSTANCE, 5, 8, long.class, "Time");

    public static final Property<Locations> Speed = new Property<>(__INSTANCE, 6, 9, float.class, "Speed");

    public static final Property<Locations> Bearing = new Property<>(__INSTANCE, 7, 10, float.class, "Bearing");

    /**
     * Percentage is the only boxed type, Float, which matches the null handling in
     * LocationsCursor.put; its ID 13 is out of step with position 8, while Provider at position 9
     * has ID 11.
     */
    public static final Property<Locations> Percentage = new Property<>(__INSTANCE, 8, 13, Float.class, "Percentage");

    public static final Property<Locations> Provider = new Property<>(__INSTANCE, 9, 11, String.class, "Provider");

    public static final Property<Locations> TimeStamp = new Property<>(__INSTANCE, 10, 12, long.class, "TimeStamp");

    public static final Property<Locations> Satellites = new Property<>(__INSTANCE, 11, 14, int.class, "Satellites");

    public static final Property<Locations> Event = new Property<>(__INSTANCE, 12, 15, int.class, "Event");

    /**
     * The array order follows each property's position argument, 0 through 12.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Locations>[] __ALL_PROPERTIES = new Property[]{
            id,
            Latitud,
            Longitud,
            Altitud,
            Accuracy,
            Time,
            Speed,
            Bearing,
            Percentage,
            Provider,
            TimeStamp,
            Satellites,
            Event
    };

    public static final Property<Locations> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Locations> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Locations>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Locations> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Locations> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Locations> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class LocationsIdGetter implements IdGetter<Locations> {
        @Override
        public long getId(Locations object) {
            return object.getId();
        }
    }

}
