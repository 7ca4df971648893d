/*
 * Builds the binary ObjectBox model for the single Locations entity and wraps it in a
 * BoxStoreBuilder with Locations_ registered; the returned builder still has to be built into a
 * store.
 */
package com.dranonor.personaltracker.libs.objectbox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Locations_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Last entity ID 2 matches Locations_.__ENTITY_ID, and the zero last index and relation
        // IDs record that the model has neither.
        modelBuilder.lastEntityId(2, 6096242794110915371L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityLocations(modelBuilder);

        return modelBuilder.build();
    }

    private static void buildEntityLocations(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Locations");
        // lastPropertyId 15 matches Event's ID, the highest, and repeats Event's second value;
        // each property's second argument tracks its Java type in Locations_: 6 for long, 8 for
        // double, 7 for float, 9 for String and 5 for int.
        entityBuilder.id(2, 6096242794110915371L).lastPropertyId(15, 2300395071371083483L);
        entityBuilder.property("id", 6).id(1, 8931923555369943761L)
                .flags(1);
        entityBuilder.property("Latitud", 8).id(4, 1753548110330940326L);
        entityBuilder.property("Longitud", 8).id(5, 5419510167198593915L);
        entityBuilder.property("Altitud", 8).id(6, 707136962445771790L);
        entityBuilder.property("Accuracy", 7).id(7, 2434476453763642723L);
        entityBuilder.property("Time", 6).id(8, 8975005669424912454L);
        entityBuilder.property("Speed", 7).id(9, 5926053722937830716L);
        entityBuilder.property("Bearing", 7).id(10, 5544592476413536427L);
        entityBuilder.property("Percentage", 7).id(13, 646779267362199791L)
                .flags(2);
        entityBuilder.property("Provider", 9).id(11, 5761343400965390363L);
        entityBuilder.property("TimeStamp", 6).id(12, 879423764938012737L);
        entityBuilder.property("Satellites", 5).id(14, 8315144105924222474L);
        entityBuilder.property("Event", 5).id(15, 2300395071371083483L);
        entityBuilder.entityDone();
    }
}
