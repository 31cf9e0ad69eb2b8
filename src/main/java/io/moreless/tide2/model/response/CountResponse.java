/*
 * Wraps a single long count read from the JSON field "count" and lets it pass between Android
 * components as a Parcelable. Equality, hash and text form all derive from that one value.
 */
package io.moreless.tide2.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class CountResponse implements Parcelable {
	/**
	 * Rebuilds instances from a parcel, so it must read fields in the order writeToParcel writes
	 * them; here that is a single long.
	 */
	public static final Parcelable.Creator CREATOR = new CountResponseCreator();

	@Json(name = "count")
	private final long count;

	public CountResponse(long count) {
		this.count = count;
	}

	public final long getCount() {
		return this.count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof CountResponse) {
				CountResponse other = (CountResponse)o;
				if (this.count == other.count) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		long value = this.count;
		// Folds the high 32 bits into the low ones so counts that differ only above bit 31 still
		// hash apart. For example, 1L<<32 hashes to 1, where a plain int cast would give 0.
		return (int)(value ^ value >>> 32);
	}

	@Override
	public String toString() {
		return "CountResponse(count=" + this.count + ")";
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int i) {
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		parcel.writeLong(this.count);
	}

	public static final class CountResponseCreator implements Creator {
		@NonNull
		@Override
		public final CountResponse createFromParcel(@NonNull Parcel in) {
			Intrinsics.checkParameterIsNotNull(in, "in");
			return new CountResponse(in.readLong());
		}

		@NonNull
		@Override
		public final CountResponse[] newArray(int size) {
			return new CountResponse[size];
		}
	}
}
