/*
 * Gson-serialized request bodies for the complaint API. SubmitComplRequest is also Parcelable, so
 * it can travel in an Intent to ComplainTradeActivity. The other three classes are single-field or
 * two-field bodies for the choice lookup, the phone lookup and the eligibility check.
 */
package com.fentadex.commonbusiness.complain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplainRequests {
    public static class SubmitComplRequest implements Parcelable {
        @SerializedName("complType")
        public int complType;
        @SerializedName("complSource")
        public int complSource;
        /**
         * This is a boxed Long so it can be null. ComplainUserActivity.clearPerson sets it to
         * null, and writeValue/readValue carry that null through a Parcel.
         */
        @SerializedName("respondentId")
        public Long respondentId;
        @SerializedName("respondentMobile")
        public long respondentMobile;
        @SerializedName("respondentName")
        public String respondentName;
        @SerializedName("respondentInfo")
        public String respondentInfo;
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("cargoId")
        public long cargoId;
        @SerializedName("startCityId")
        public int startCityId;
        @SerializedName("endCityId")
        public int endCityId;
        /**
         * Stored in fen: both activities multiply the entered yuan by 100, so 350 becomes 35000.
         */
        @SerializedName("freight")
        public int freight;
        /**
         * Holds the selected choice key, or 0 when no choice was picked.
         */
        @SerializedName("complReason")
        public int complReason;
        @SerializedName("complReasonDesc")
        public String complReasonDesc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in the Parcel constructor exactly. A new field
            // needs a write and a read at the same position.
            dest.writeInt(this.complType);
            dest.writeInt(this.complSource);
            // writeValue is used instead of writeLong because the field may be null; writeValue
            // writes a type tag before the value.
            dest.writeValue(this.respondentId);
            dest.writeLong(this.respondentMobile);
            dest.writeString(this.respondentName);
            dest.writeString(this.respondentInfo);
            dest.writeLong(this.orderId);
            dest.writeLong(this.cargoId);
            dest.writeInt(this.startCityId);
            dest.writeInt(this.endCityId);
            dest.writeInt(this.freight);
            dest.writeInt(this.complReason);
            dest.writeString(this.complReasonDesc);
        }

        public SubmitComplRequest() {
        }

        protected SubmitComplRequest(Parcel in) {
            this.complType = in.readInt();
            this.complSource = in.readInt();
            // readValue returns null when a null was written, and the result is cast back to Long.
            this.respondentId = (Long) in.readValue(Long.class.getClassLoader());
            this.respondentMobile = in.readLong();
            this.respondentName = in.readString();
            this.respondentInfo = in.readString();
            this.orderId = in.readLong();
            this.cargoId = in.readLong();
            this.startCityId = in.readInt();
            this.endCityId = in.readInt();
            this.freight = in.readInt();
            this.complReason = in.readInt();
            this.complReasonDesc = in.readString();
        }


        /**
         * Parcelable requires this static CREATOR, and getParcelableExtra uses it to rebuild the
         * request.
         */
        public static final Parcelable.Creator<SubmitComplRequest> CREATOR = new SubmitComplRequestCreator();

    }

    /**
     * Body for the choice list lookup, filled with the client type and scene codes from
     * ComplainConstants.
     */
    public static class ComplainChoicesRequest {
        @SerializedName("clientType")
        public int clientType;
        @SerializedName("sceneCode")
        public int sceneCode;

        public ComplainChoicesRequest(int clientType, int sceneCode) {
            this.clientType = clientType;
            this.sceneCode = sceneCode;
        }
    }

    /**
     * Used by ComplainUserActivity.lookupByTelephone for both shipper and driver lookups.
     */
    public static class TelephoneRequest {
        @SerializedName("telephone")
        public long telephone;

        public TelephoneRequest(long telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * Used by ComplainDispatcher.dispatch for the eligibility check.
     */
    public static class RespondentMobileRequest {
        @SerializedName("respondentMobile")
        public long respondentMobile;

        public RespondentMobileRequest(long respondentMobile) {
            this.respondentMobile = respondentMobile;
        }
    }
}
