package io.moreless.tide;

import io.realm.lIIIIl;
import io.realm.lIl_2;
import io.realm.llIIl;
import io.realm.llllI;

public class FinalScoreMigration implements llIIl {
  @Override
  public void I(lIl_2 realm, long oldVersion, long currentVersion) {
    lIIIIl schema = realm.lIl();

    // From version 0: add the client and record fields to Final_Score.
    if (oldVersion == 0) {
      // Without a Final_Score class there is nothing to change, so nothing is added.
      llllI finalScoreSchema = schema.I("Final_Score");
      if (finalScoreSchema == null) {
        return;
      }

      finalScoreSchema.I("client_platform", String.class);
      finalScoreSchema.I("client_version", String.class);
      finalScoreSchema.I("device_id", String.class);
      finalScoreSchema.I("version", int.class);
      finalScoreSchema.I("record_at", double.class);
    }
  }
}
