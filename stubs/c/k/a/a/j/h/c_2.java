package c.k.a.a.j.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play-services parcel helper: a(parcel, creator) reads a nullable parcelable,
 * a(parcel, boolean) writes a boolean.
 */
public final class c_2 {
    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /** Writes a nullable parcelable, the counterpart of a(parcel, creator). */
    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
