/*
 * Unchecked Parcelable.Creator for CardInformation. createFromParcel and newArray forward to typed
 * helpers that call the Parcel constructor or allocate an all-null array of the requested size.
 */
package etc.obu.service;

import android.os.Parcel;
import android.os.Parcelable;

class CardInformationCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return createCardInformation(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newCardInformationArray(size);
	}

	public CardInformation[] newCardInformationArray(int size)
	{
		return new CardInformation[size];
	}

	public CardInformation createCardInformation(Parcel source)
	{
		return new CardInformation(source);
	}
}
