/*
 * Carries an integer status, a service name and a description between Android components as a
 * Parcelable. The Parcel constructor delegates to readFromParcel, which must read an int and then
 * two strings in the same order writeToParcel writes them. CREATOR hands reconstruction to
 * ServiceStatusCreator.
 */
package etc.obu.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceStatus implements Parcelable
{
    public static final Parcelable.Creator<ServiceStatus> CREATOR =
            new ServiceStatusCreator();
    /**
     * -1 is the starting status, set both here and in the no-argument constructor; an instance
     * built from a Parcel takes whatever int was written.
     */
    private int status = -1;
    private String serviceName;
    private String serviceDescription;

    public ServiceStatus()
    {
        this.status = -1;
    }

    public ServiceStatus(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Public, so an existing instance can be refilled from a Parcel; it overwrites all three
     * fields.
     */
    public void readFromParcel(Parcel in)
    {
        status = in.readInt();
        serviceName = in.readString();
        serviceDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(status);
        dest.writeString(serviceName);
        dest.writeString(serviceDescription);
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getServiceDescription()
    {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription)
    {
        this.serviceDescription = serviceDescription;
    }
}
