/*
 * Holds an index, title and path that travel through an Android Parcel, with both directions
 * delegated to a helper the ParcelablePlease processor generates.
 */
package org.wellatra.pickncrop.library;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;
import com.hannesdorfmann.parcelableplease.annotation.ParcelableThisPlease;

@ParcelablePlease
public final class PickNCropState implements Parcelable {
    /**
     * Only fields with this annotation are copied by the generated helper.
     */
    @ParcelableThisPlease
    public int index;

    @ParcelableThisPlease
    public String title;

    @ParcelableThisPlease
    public String path;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        PickNCropStateParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<PickNCropState> CREATOR = new Creator<PickNCropState>() {
        public PickNCropState createFromParcel(final Parcel source) {
            return new PickNCropState(source);
        }

        public PickNCropState[] newArray(final int size) {
            return new PickNCropState[size];
        }
    };

    public PickNCropState(final Parcel in) {
        // Reads fields back in the order the helper's writeToParcel wrote them.
        PickNCropStateParcelablePlease.readFromParcel(this, in);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
