/*
 * Realm migration that, starting from schema version 0, adds client platform, client version,
 * device id, record version and record time fields to the Final_Score class; other starting
 * versions pass through unchanged.
 */
package io.moreless.tide;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class FinalScoreMigration implements RealmMigration {
  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long currentVersion) {
    RealmSchema schema = realm.getSchema();

    // From version 0: add the client and record fields to Final_Score.
    if (oldVersion == 0) {
      RealmObjectSchema finalScoreSchema = schema.get("Final_Score");
      // If the schema has no Final_Score class, nothing is added.
      if (finalScoreSchema == null) {
        return;
      }

      finalScoreSchema.addField("client_platform", String.class);
      finalScoreSchema.addField("client_version", String.class);
      finalScoreSchema.addField("device_id", String.class);
      finalScoreSchema.addField("version", int.class);
      finalScoreSchema.addField("record_at", double.class);
    }
  }
}
