/*
 * Describes the transitions a screen uses for enter, exit, reenter and return, applied with a root
 * view id, excluded view ids and an overlap flag, and carries them through a Parcel.
 * TransitionType maps each kind to a new Transition via createTransition. Its typeOf maps a
 * Transition object back to a kind, which the Object-taking constructor relies on. FACTORY builds
 * configs whose four slots share one type. Parcels hold the types as enum names, which the creator
 * restores with Enum.valueOf.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.transition.Fade;
import android.support.transition.Transition;

import io.moreless.tide2.view.transition.BlurAlphaTransition;
import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransitionConfig implements Parcelable {
    private final TransitionType enter;
    private final TransitionType exit;
    private final TransitionType reenter;
    private final TransitionType returnTransition;
    /**
     * Set to 0 when omitted through either the masked constructor or the factory defaults.
     */
    private final int rootViewId;
    /**
     * Stored and returned as the very array passed in, with no copy, so writes through
     * getExcludedIds or by the caller change this config.
     */
    private final int[] excludedIds;
    private final boolean overlap;

    public final TransitionType getEnter() {
        return this.enter;
    }

    public final TransitionType getExit() {
        return this.exit;
    }

    public final TransitionType getReenter() {
        return this.reenter;
    }

    public final TransitionType getReturnTransition() {
        return this.returnTransition;
    }

    public final int getRootViewId() {
        return this.rootViewId;
    }

    public final int[] getExcludedIds() {
        return this.excludedIds;
    }

    public final boolean getOverlap() {
        return this.overlap;
    }

    /**
     * Each Object is mapped by typeOf, so null or unrecognised objects become DEFAULT. Mask 64
     * sets only the overlap bit, so the false passed here is replaced by true: every config built
     * this way has overlap true, while rootViewId and the excluded ids pass through.
     */
    public TransitionConfig(Object obj, Object obj2, Object obj3, Object obj4, int i, int[] iArr) {
        this(TransitionType.Companion.typeOf(obj), TransitionType.Companion.typeOf(obj2), TransitionType.Companion.typeOf(obj3), TransitionType.Companion.typeOf(obj4), i, checkedExcludedIds(iArr), false, 64, null);
    }

    /**
     * Entry point for the uniform fade and blur-fade builders.
     */
    public static final TransitionConfigFactory FACTORY = new TransitionConfigFactory(null);

    public static final class TransitionConfigFactory {
        private TransitionConfigFactory() {
        }

        public /* synthetic */ TransitionConfigFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Mask bit 1 resets rootViewId to 0 and bit 4 resets overlap to false; bit 2 is not
         * checked, so excludedIds is always taken as passed.
         */
        public static /* synthetic */ TransitionConfig fadeConfig$default(TransitionConfigFactory _this, int i, int[] iArr, boolean z, int i2, Object obj) {
            if ((i2 & 1) != 0) {
                i = 0;
            }
            if ((i2 & 4) != 0) {
                z = false;
            }
            return _this.fadeConfig(i, iArr, z);
        }

        /**
         * A fade onto rootViewId with no excluded views and no overlap.
         */
        public final TransitionConfig fadeConfig(int i) {
            return fadeConfig(i, new int[0], false);
        }

        /**
         * All four slots get FADE; the array is kept as given, not copied.
         */
        public final TransitionConfig fadeConfig(int i, int[] iArr, boolean z) {
            Intrinsics.checkParameterIsNotNull(iArr, "excludedIds");
            return new TransitionConfig(TransitionType.FADE, TransitionType.FADE, TransitionType.FADE, TransitionType.FADE, i, iArr, z);
        }

        /**
         * Same mask handling as fadeConfig$default, with BLUR_FADE in all four slots.
         */
        public static /* synthetic */ TransitionConfig blurFadeConfig$default(TransitionConfigFactory _this, int i, int[] iArr, boolean z, int i2, Object obj) {
            if ((i2 & 1) != 0) {
                i = 0;
            }
            if ((i2 & 4) != 0) {
                z = false;
            }
            return _this.blurFadeConfig(i, iArr, z);
        }

        public final TransitionConfig blurFadeConfig(int i, int[] iArr, boolean z) {
            Intrinsics.checkParameterIsNotNull(iArr, "excludedIds");
            return new TransitionConfig(TransitionType.BLUR_FADE, TransitionType.BLUR_FADE, TransitionType.BLUR_FADE, TransitionType.BLUR_FADE, i, iArr, z);
        }
    }

    /**
     * DEFAULT means no specific transition: createTransition gives null for it, and typeOf returns
     * it for anything it does not recognise.
     */
    public enum TransitionType {
        DEFAULT, FADE, BLUR_FADE;

        public static final TransitionTypeCompanion Companion = new TransitionTypeCompanion(null);

        public static final class TransitionTypeCompanion {
            private TransitionTypeCompanion() {
            }

            public /* synthetic */ TransitionTypeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Inverse of createTransition: Fade maps to FADE, BlurAlphaTransition to BLUR_FADE,
             * and anything else, null included, to DEFAULT.
             */
            public final TransitionType typeOf(Object obj) {
                if (obj instanceof Fade) {
                    return TransitionType.FADE;
                }
                if (obj instanceof BlurAlphaTransition) {
                    return TransitionType.BLUR_FADE;
                }
                return TransitionType.DEFAULT;
            }
        }

        /**
         * Returns a new Transition on each call for FADE and BLUR_FADE and null for DEFAULT, so
         * callers must handle a null result.
         */
        public final Transition createTransition() {
            Transition blurAlphaTransition;
            switch (this) {
                case FADE:
                    blurAlphaTransition = new Fade();
                    break;
                case BLUR_FADE:
                    blurAlphaTransition = new BlurAlphaTransition();
                    break;
                case DEFAULT:
                    blurAlphaTransition = null;
                    break;
                default:
                    // Unreachable with the three current constants; adding a constant without a
                    // case here makes this throw at run time.
                    throw new NoWhenBranchMatchedException();
            }
            return blurAlphaTransition;
        }
    }

    /**
     * Checks for null before delegating, since a this(...) call leaves no room for statements
     * ahead of it.
     */
    private static final int[] checkedExcludedIds(int[] iArr) {
        Intrinsics.checkParameterIsNotNull(iArr, "excludedIds");
        return iArr;
    }

    /**
     * Every type argument and the array must be non-null; rootViewId and overlap are taken as
     * given.
     */
    public TransitionConfig(TransitionType transitionType, TransitionType transitionType2, TransitionType transitionType3, TransitionType transitionType4, int i, int[] iArr, boolean z) {
        Intrinsics.checkParameterIsNotNull(transitionType, "enter");
        Intrinsics.checkParameterIsNotNull(transitionType2, "exit");
        Intrinsics.checkParameterIsNotNull(transitionType3, "reenter");
        Intrinsics.checkParameterIsNotNull(transitionType4, "return");
        Intrinsics.checkParameterIsNotNull(iArr, "excludedIds");
        this.enter = transitionType;
        this.exit = transitionType2;
        this.reenter = transitionType3;
        this.returnTransition = transitionType4;
        this.rootViewId = i;
        this.excludedIds = iArr;
        this.overlap = z;
    }

    // Bits of the mask select defaults for rootViewId, excludedIds and overlap.
    public TransitionConfig(TransitionType transitionType, TransitionType transitionType2, TransitionType transitionType3, TransitionType transitionType4, int i, int[] iArr, boolean z, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // The four types have no mask bits. Here overlap defaults to true, unlike the factory
        // defaults, which set it to false.
        this(transitionType, transitionType2, transitionType3, transitionType4, (i2 & 16) != 0 ? 0 : i, (i2 & 32) != 0 ? new int[0] : iArr, (i2 & 64) != 0 ? true : z);
    }

    /**
     * The CREATOR field Parcelable requires; instances are rebuilt by TransitionConfigCreator.
     */
    public static final Creator CREATOR = new TransitionConfigCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransitionConfig)) {
            return false;
        }
        TransitionConfig transitionConfig = (TransitionConfig) obj;
        // Each (x ? 1 : 0) == 0 test is true when x is false. The nesting therefore reduces to
        // four conditions: all four types equal, rootViewId equal, excludedIds the same array
        // object by areEqual, and overlap equal. Two configs holding equal but distinct arrays
        // therefore compare unequal.
        if (Intrinsics.areEqual(this.enter, transitionConfig.enter) && Intrinsics.areEqual(this.exit, transitionConfig.exit) && Intrinsics.areEqual(this.reenter, transitionConfig.reenter) && Intrinsics.areEqual(this.returnTransition, transitionConfig.returnTransition)) {
            boolean z = true;
            if (!((this.rootViewId == transitionConfig.rootViewId ? 1 : 0) == 0)) {
                if (!Intrinsics.areEqual(this.excludedIds, transitionConfig.excludedIds)) {
                    z = false;
                }
                if (!((z ? 1 : 0) == 0)) {
                    if (!((this.overlap == transitionConfig.overlap ? 1 : 0) == 0)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        TransitionType transitionType2 = this.enter;
        int hashCode = (transitionType2 != null ? transitionType2.hashCode() : 0) * 31;
        TransitionType transitionType3 = this.exit;
        int hashCode2 = (hashCode + (transitionType3 != null ? transitionType3.hashCode() : 0)) * 31;
        TransitionType transitionType4 = this.reenter;
        int hashCode3 = (hashCode2 + (transitionType4 != null ? transitionType4.hashCode() : 0)) * 31;
        TransitionType transitionType5 = this.returnTransition;
        int hashCode4 = ((hashCode3 + (transitionType5 != null ? transitionType5.hashCode() : 0)) * 31) + this.rootViewId;
        int[] iArr = this.excludedIds;
        // Array contents are hashed with Arrays.hashCode.
        int hashCode5 = (hashCode4 + (iArr != null ? Arrays.hashCode(iArr) : 0)) * 31;
        boolean z = this.overlap;
        // Reassigning true to true changes nothing; the flag adds 1 to the hash when set and 0
        // otherwise.
        if (z) {
            z = true;
        }
        return hashCode5 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TransitionConfig(enter=" + this.enter + ", exit=" + this.exit + ", reenter=" + this.reenter + ", return=" + this.returnTransition + ", rootViewId=" + this.rootViewId + ", excludedIds=" + Arrays.toString(this.excludedIds) + ", overlap=" + this.overlap + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The types go out as enum names; renaming a constant changes the name the creator must
        // find with valueOf.
        parcel.writeString(this.enter.name());
        parcel.writeString(this.exit.name());
        parcel.writeString(this.reenter.name());
        parcel.writeString(this.returnTransition.name());
        parcel.writeInt(this.rootViewId);
        // writeIntArray writes the length and then the values; createIntArray on the reading side
        // builds a new array from them.
        parcel.writeIntArray(this.excludedIds);
        // The boolean travels as 1 or 0; the creator treats any non-zero int as true.
        parcel.writeInt(this.overlap ? 1 : 0);
    }

    public static final class TransitionConfigCreator implements Creator {
        @Override
        public final TransitionConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Arguments are evaluated left to right, matching the write order: four names,
            // rootViewId, the array, then the flag. A name that is not a TransitionType constant
            // makes valueOf throw.
            return new TransitionConfig(Enum.valueOf(TransitionType.class, parcel.readString()), Enum.valueOf(TransitionType.class, parcel.readString()), Enum.valueOf(TransitionType.class, parcel.readString()), Enum.valueOf(TransitionType.class, parcel.readString()), parcel.readInt(), parcel.createIntArray(), parcel.readInt() != 0);
        }

        @Override
        public final TransitionConfig[] newArray(int i) {
            return new TransitionConfig[i];
        }
    }
}
