package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnomex.reader.xform.article.indicator.CirclePageIndicator;

/**
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a Parcel when view state is
 * restored.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
