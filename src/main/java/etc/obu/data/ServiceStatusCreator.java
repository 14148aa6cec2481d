/*
 * Unchecked Parcelable.Creator whose two interface methods forward to typed helpers. These rebuild
 * a ServiceStatus through its Parcel constructor or allocate an array of null slots.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

class ServiceStatusCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createServiceStatus(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newServiceStatusArray(size);
	}

	public ServiceStatus createServiceStatus(Parcel source)
	{
		return new ServiceStatus(source);
	}

	public ServiceStatus[] newServiceStatusArray(int size)
	{
		return new ServiceStatus[size];
	}

}
