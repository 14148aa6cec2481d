/*
 * Rebuilds CardInformation objects from a Parcel through the class's Parcel constructor, and
 * allocates typed CardInformation arrays.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Creator type, so the interface methods return Object and hand the work to the
 * typed methods below.
 */
class CardInformationCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel in)
    {
        return createCardInformation(in);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newCardInformationArray(size);
    }

    public CardInformation createCardInformation(Parcel in)
    {
        CardInformation model = new CardInformation(in);
        return model;
    }

    public CardInformation[] newCardInformationArray(int size)
    {
        return new CardInformation[size];
    }

}
