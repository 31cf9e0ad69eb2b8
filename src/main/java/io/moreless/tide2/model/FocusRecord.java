/*
 * Holds one focus session as a mutable model whose fields Moshi binds to snake_case JSON keys
 * through @Json. The main constructor stores the session times, durations, mode, finish type, four
 * scores, scene and interruption lists, timestamps and a debug flag, throwing on null for the
 * required references. It starts the device id, client platform and client version empty, with
 * version 1. Those three strings change only when the UpdateListener callbacks deliver a value.
 * The nested UsedScene and Interruption types describe start/end spans, and FocusRecord's equals,
 * hashCode and toString reach theirs through the two lists.
 */
package io.moreless.tide2.model;

import io.moreless.tide2.annotation.CoerceToInt;
import io.moreless.tide2.annotation.FloatTimestamp;
import io.moreless.tide2.annotation.IntSecDuration;
import io.moreless.tide2.model.time.Duration;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 专注记录
 *
 * @param id                专注记录ID
 * @param remoteId          服务器专注记录ID
 * @param startTime         开始时间
 * @param endTime           结束时间
 * @param recordedTime      记录时间
 * @param requestedDuration 设定专注时长
 * @param actualDuration    实际专注时长
 * @param mode              专注模式
 * @param finishType        完成类型
 * @param baseScore         基础专注值
 * @param negativeScore     负面专注值
 * @param score             专注值
 * @param usedScenes        专注情景变化
 * @param interruptions     专注中断
 */
public final class FocusRecord implements UpdateListener {
  /**
   * Shared instance of the nested Companion class, which declares nothing beyond its two
   * constructors.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Set from the constructor's id argument and printed as id by toString; its setter is the only
   * way to change it afterwards and it refuses null.
   */
  @Json(name = "local_id")
  private String localId;

  /**
   * @param remoteId 服务器ID(可为空)
   */
  @Json(name = "id")
  private String remoteId;

  /**
   * startedAt, endedAt and recordedAt are all required non-null by the main constructor, and the
   * class offers no setter for any of them.
   */
  @Json(name = "started_at")
  @FloatTimestamp
  private Date startedAt;

  @Json(name = "ended_at")
  @FloatTimestamp
  private Date endedAt;

  @Json(name = "record_at")
  @FloatTimestamp
  private Date recordedAt;

  /**
   * Serialized under the key duration, while actualDuration goes under progress; both are required
   * by the constructor and have no setter.
   */
  @Json(name = "duration")
  @IntSecDuration
  private Duration requestedDuration;

  @Json(name = "progress")
  @IntSecDuration
  private Duration actualDuration;

  /**
   * focusMode and finishedType are plain strings checked only for null; nothing in this class
   * limits which values they take.
   */
  @Json(name = "focus_mode")
  private String focusMode;

  @Json(name = "finished_type")
  private String finishedType;

  /**
   * Apart from localId and the two lists, the four scores are the only fields with setters, so
   * they can be changed after construction; the mask constructor defaults each one to 0.0.
   */
  @Json(name = "base_score")
  @CoerceToInt
  private float baseScore;

  @Json(name = "negative_score")
  @CoerceToInt
  private float negativeScore;

  @Json(name = "positive_score")
  @CoerceToInt
  private float positiveScore;

  @Json(name = "total_score")
  @CoerceToInt
  private float totalScore;

  /**
   * Nullable, as is interruptions; the mask constructor defaults both to null, and the constructor
   * and setters keep the caller's list reference itself, so later edits to that list show up in
   * this record.
   */
  @Json(name = "used_scenes")
  private List<UsedScene> usedScenes;

  @Json(name = "interruptions")
  private List<Interruption> interruptions;

  /**
   * createdAt and updatedAt are plain longs with no unit or range check here; the mask constructor
   * uses -1 as the default for both.
   */
  @Json(name = "created_at")
  private long createdAt;

  @Json(name = "updated_at")
  private long updatedAt;

  /**
   * Being transient, it is skipped by Java serialization and by Moshi's reflective adapter, yet it
   * still takes part in equals, hashCode and toString.
   */
  private transient boolean debug;

  /**
   * Starts as an empty string and is written only by onUpdate.
   */
  @Json(name = "device_id")
  private String deviceId;

  /**
   * Starts empty and is written only by onDismiss.
   */
  @Json(name = "client_platform")
  private String clientPlatform;

  /**
   * Starts empty and is written only by onError.
   */
  @Json(name = "client_version")
  private String clientVersion;

  /**
   * The constructor sets 1 and no method in this class writes it again.
   */
  @Json(name = "version")
  private int version;

  public FocusRecord(String id,
                     String remoteId,
                     Date startedAt,
                     Date endedAt,
                     Date recordedAt,
                     Duration requestedDuration,
                     Duration actualDuration,
                     String focusMode,
                     String finishedType,
                     float baseScore,
                     float negativeScore,
                     float positiveScore,
                     float totalScore,
                     List<UsedScene> usedScenes,
                     List<Interruption> interruptions,
                     long createdAt,
                     long updatedAt,
                     boolean debug) {
    // Each check throws if its value is null, before any field is assigned, and reports the label
    // given here (startTime, mode, finishType and so on) rather than the field name; remoteId, the
    // lists and the primitives go unchecked.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(startedAt, "startTime");
    Intrinsics.checkParameterIsNotNull(endedAt, "endTime");
    Intrinsics.checkParameterIsNotNull(recordedAt, "recordedTime");
    Intrinsics.checkParameterIsNotNull(requestedDuration, "requestedDuration");
    Intrinsics.checkParameterIsNotNull(actualDuration, "actualDuration");
    Intrinsics.checkParameterIsNotNull(focusMode, "mode");
    Intrinsics.checkParameterIsNotNull(finishedType, "finishType");

    this.localId = id;
    this.remoteId = remoteId;
    this.startedAt = startedAt;
    this.endedAt = endedAt;
    this.recordedAt = recordedAt;
    this.requestedDuration = requestedDuration;
    this.actualDuration = actualDuration;
    this.focusMode = focusMode;
    this.finishedType = finishedType;
    this.baseScore = baseScore;
    this.negativeScore = negativeScore;
    this.positiveScore = positiveScore;
    this.totalScore = totalScore;
    this.usedScenes = usedScenes;
    this.interruptions = interruptions;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.debug = debug;

    // None of these four fields is a constructor parameter, so every record built here begins with
    // these same values.
    this.deviceId = "";
    this.clientPlatform = "";
    this.clientVersion = "";
    this.version = 1;
  }

  public final String getLocalId() {
    return this.localId;
  }

  public final void setLocalId(String localId) {
    Intrinsics.checkParameterIsNotNull(localId, "<set-?>");
    this.localId = localId;
  }

  // Each bit set in mask replaces the matching argument with its default value.
  public FocusRecord(String id,
                     String remoteId,
                     Date startedAt,
                     Date endedAt,
                     Date recordedAt,
                     Duration requestedDuration,
                     Duration actualDuration,
                     String focusMode,
                     String finishedType,
                     float baseScore,
                     float negativeScore,
                     float positiveScore,
                     float totalScore,
                     List<UsedScene> usedScenes,
                     List<Interruption> interruptions,
                     long createdAt,
                     long updatedAt,
                     boolean debug,
                     int mask,
                     kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // Bit n stands for the (n+1)th argument, counting id as bit 0, but only 0x2 and 0x200 through
    // 0x20000 are read; the other arguments pass through and still meet the main constructor's
    // null checks. For example, mask 0x18000 gives createdAt = updatedAt = -1L and keeps the rest,
    // and mask 0x6000 sets both lists to null. The marker argument is never read.
    this(id, (mask & 2) != 0 ? null : remoteId, startedAt, endedAt, recordedAt, requestedDuration,
      actualDuration, focusMode, finishedType, (mask & 0x200) != 0 ? 0.0F : baseScore,
      (mask & 0x400) != 0 ? 0.0F : negativeScore, (mask & 0x800) != 0 ? 0.0F : positiveScore,
      (mask & 0x1000) != 0 ? 0.0F : totalScore, (mask & 0x2000) != 0 ? null : usedScenes,
      (mask & 0x4000) != 0 ? null : interruptions, (mask & 0x8000) != 0 ? -1L : createdAt,
      (mask & 0x10000) != 0 ? -1L : updatedAt, (mask & 0x20000) != 0 ? false : debug);
  }

  public final String getRemoteId() {
    return this.remoteId;
  }

  public final Date getStartedAt() {
    return this.startedAt;
  }

  public final Date getEndedAt() {
    return this.endedAt;
  }

  public final Date getRecordedAt() {
    return this.recordedAt;
  }

  public final Duration getRequestedDuration() {
    return this.requestedDuration;
  }

  public final Duration getActualDuration() {
    return this.actualDuration;
  }

  public final String getFocusMode() {
    return this.focusMode;
  }

  public final String getFinishedType() {
    return this.finishedType;
  }

  public final void setBaseScore(float baseScore) {
    this.baseScore = baseScore;
  }

  public final float getBaseScore() {
    return this.baseScore;
  }

  public final void setNegativeScore(float negativeScore) {
    this.negativeScore = negativeScore;
  }

  public final float getNegativeScore() {
    return this.negativeScore;
  }

  public final void setPositiveScore(float positiveScore) {
    this.positiveScore = positiveScore;
  }

  public final float getPositiveScore() {
    return this.positiveScore;
  }

  /**
   * Stored on its own, like the other three scores; nothing here keeps totalScore in step with
   * baseScore, negativeScore or positiveScore.
   */
  public final void setTotalScore(float totalScore) {
    this.totalScore = totalScore;
  }

  public final float getTotalScore() {
    return this.totalScore;
  }

  public final void setUsedScenes(List<UsedScene> usedScenes) {
    this.usedScenes = usedScenes;
  }

  public final List<UsedScene> getUsedScenes() {
    return this.usedScenes;
  }

  public final void setInterruptions(List<Interruption> interruptions) {
    this.interruptions = interruptions;
  }

  public final List<Interruption> getInterruptions() {
    return this.interruptions;
  }

  public final long getCreatedAt() {
    return this.createdAt;
  }

  public final long getUpdatedAt() {
    return this.updatedAt;
  }

  public final boolean getDebug() {
    return this.debug;
  }

  /**
   * Handles the listener callback by storing its non-null argument as deviceId, the value
   * serialized under device_id.
   */
  @Override
  public void onUpdate(String name) {
    Intrinsics.checkParameterIsNotNull(name, "<set-?>");
    this.deviceId = name;
  }

  /**
   * Stores its non-null argument as clientPlatform.
   */
  @Override
  public void onDismiss(String name) {
    Intrinsics.checkParameterIsNotNull(name, "<set-?>");
    this.clientPlatform = name;
  }

  /**
   * Stores its non-null argument as clientVersion.
   */
  @Override
  public void onError(String name) {
    Intrinsics.checkParameterIsNotNull(name, "<set-?>");
    this.clientVersion = name;
  }


  /**
   * A scene span inside a record: id and start are fixed at construction, while end can still be
   * moved with setEnd.
   */
  public static final class UsedScene {
    private final String id;
    private long start;
    private long end;

    public UsedScene(String id, long start, long end) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      this.id = id;
      this.start = start;
      this.end = end;
    }

    public final String getId() {
      return this.id;
    }

    /**
     * equals and hashCode both read end, so changing it while the scene is a key in a hash-based
     * set or map leaves it filed under its old hash.
     */
    public final void setEnd(long end) {
      this.end = end;
    }

    public final long getStart() {
      return this.start;
    }

    public final long getEnd() {
      return this.end;
    }

    /**
     * Equal only when the ids match, with a null-aware comparison, and both start and end are
     * equal; the same reference returns true at once.
     */
    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof UsedScene) {
          UsedScene that = (UsedScene) other;
          if (Intrinsics.areEqual((Object) this.id, (Object) that.id)
            && this.start == that.start
            && this.end == that.end) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    /**
     * Computes (idHash * 31 + fold(start)) * 31 + fold(end), where fold XORs a long's high 32 bits
     * into its low 32 bits; for example, start = 0x100000002 folds to 2 ^ 1 = 3. The constructor
     * rejects a null id, so the null guard only matters for a null id set through reflection.
     */
    @Override
    public int hashCode() {
      String id = this.id;
      int result = (id != null ? id.hashCode() : 0) * 31;
      long value = this.start;
      int startHash = (int) (value ^ value >>> 32);
      value = this.end;
      return (result + startHash) * 31 + (int) (value ^ value >>> 32);
    }

    @Override
    public String toString() {
      return "UsedScene(id=" + this.id + ", start=" + this.start + ", end=" + this.end + ")";
    }
  }

  /**
   * A start/end pair with no setters; nothing here checks that end is not before start.
   */
  public static final class Interruption {
    private long start;
    private long end;

    public Interruption(long start, long end) {
      this.start = start;
      this.end = end;
    }

    public final long getStart() {
      return this.start;
    }

    public final long getEnd() {
      return this.end;
    }

    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof Interruption) {
          Interruption that = (Interruption) other;
          if (this.start == that.start
            && this.end == that.end) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    /**
     * Computes fold(start) * 31 + fold(end); for example, start 1 and end 2 give 31 + 2 = 33,
     * which is also the hash of start 0 and end 33.
     */
    @Override
    public int hashCode() {
      long value = this.start;
      int startHash = (int) (value ^ value >>> 32);
      value = this.end;
      return startHash * 31 + (int) (value >>> 32 ^ value);
    }

    @Override
    public String toString() {
      return "Interruption(start=" + this.start + ", end=" + this.end + ")";
    }
  }

  /**
   * Compares all eighteen constructor fields in declaration order and ignores deviceId,
   * clientPlatform, clientVersion and version, so two records that differ only in those four are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FocusRecord)) {
      return false;
    }

    FocusRecord that = (FocusRecord) o;

    if (!Objects.equals(localId, that.localId)) {
      return false;
    }
    if (!Objects.equals(remoteId, that.remoteId)) {
      return false;
    }
    if (!Objects.equals(startedAt, that.startedAt)) {
      return false;
    }
    if (!Objects.equals(endedAt, that.endedAt)) {
      return false;
    }
    if (!Objects.equals(recordedAt, that.recordedAt)) {
      return false;
    }
    if (!Objects.equals(requestedDuration, that.requestedDuration)) {
      return false;
    }
    if (!Objects.equals(actualDuration, that.actualDuration)) {
      return false;
    }
    if (!Objects.equals(focusMode, that.focusMode)) {
      return false;
    }
    if (!Objects.equals(finishedType, that.finishedType)) {
      return false;
    }

    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
    // floatToIntBits hashing below.
    if (Float.compare(that.baseScore, baseScore) != 0) {
      return false;
    }
    if (Float.compare(that.negativeScore, negativeScore) != 0) {
      return false;
    }
    if (Float.compare(that.positiveScore, positiveScore) != 0) {
      return false;
    }
    if (Float.compare(that.totalScore, totalScore) != 0) {
      return false;
    }

    // List equality is order-sensitive and compares elements with the UsedScene and Interruption
    // equals methods; two null lists are equal.
    if (!Objects.equals(usedScenes, that.usedScenes)) {
      return false;
    }
    if (!Objects.equals(interruptions, that.interruptions)) {
      return false;
    }

    if (createdAt != that.createdAt) {
      return false;
    }
    if (updatedAt != that.updatedAt) {
      return false;
    }

    return debug == that.debug;
  }

  /**
   * Hashes the same eighteen fields as equals, in the same order, with 0 for null; keep the two
   * methods in step whenever a field is added or removed.
   */
  @Override
  public int hashCode() {
    int result = localId != null ? localId.hashCode() : 0;
    result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
    result = 31 * result + (startedAt != null ? startedAt.hashCode() : 0);
    result = 31 * result + (endedAt != null ? endedAt.hashCode() : 0);
    result = 31 * result + (recordedAt != null ? recordedAt.hashCode() : 0);
    result = 31 * result + (requestedDuration != null ? requestedDuration.hashCode() : 0);
    result = 31 * result + (actualDuration != null ? actualDuration.hashCode() : 0);
    result = 31 * result + (focusMode != null ? focusMode.hashCode() : 0);
    result = 31 * result + (finishedType != null ? finishedType.hashCode() : 0);

    result = 31 * result + Float.floatToIntBits(baseScore);
    result = 31 * result + Float.floatToIntBits(negativeScore);
    result = 31 * result + Float.floatToIntBits(positiveScore);
    result = 31 * result + Float.floatToIntBits(totalScore);

    result = 31 * result + (usedScenes != null ? usedScenes.hashCode() : 0);
    result = 31 * result + (interruptions != null ? interruptions.hashCode() : 0);

    result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
    result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));

    result = 31 * result + (debug ? 1 : 0);

    return result;
  }

  /**
   * Prints the labels id, startTime, endTime, recordedTime, mode, finishType and score in place of
   * the field names, and leaves out the device, client and version fields.
   */
  @Override
  public String toString() {
    return "FocusRecord(" +
      "id=" + localId + ", " +
      "remoteId=" + remoteId + ", " +
      "startTime=" + startedAt + ", " +
      "endTime=" + endedAt + ", " +
      "recordedTime=" + recordedAt + ", " +
      "requestedDuration=" + requestedDuration + ", " +
      "actualDuration=" + actualDuration + ", " +
      "mode=" + focusMode + ", " +
      "finishType=" + finishedType + ", " +
      "baseScore=" + baseScore + ", " +
      "negativeScore=" + negativeScore + ", " +
      "positiveScore=" + positiveScore + ", " +
      "score=" + totalScore + ", " +
      "usedScenes=" + usedScenes + ", " +
      "interruptions=" + interruptions + ", " +
      "createdAt=" + createdAt + ", " +
      "updatedAt=" + updatedAt + ", " +
      "debug=" + debug + ")";
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The marker argument is ignored; this constructor only delegates to the private one and is
     * the one the outer class uses for its shared instance.
     */
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }
}
