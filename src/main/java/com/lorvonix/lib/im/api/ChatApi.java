/*
 * Talks to the chat backend. The nested Service interface declares the HTTP endpoints, and the
 * model classes carry request bodies and responses. The static helpers build a parameter object,
 * get the service from ServiceManager, and either enqueue the call with a callback or execute it
 * on the calling thread. History fetched with getChatMessagesSync can be passed to transferData,
 * which turns each ChatMessageDto into an EMMessage. For image and voice entries it waits while
 * downloadFilesSync stores the media in the app's external files directory. A download failure
 * comes back as an empty path rather than an exception, and transferData drops any entry it cannot
 * convert.
 */
package com.lorvonix.lib.im.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.fentadex.commonbusiness.im.IChatInstantMsg;
import com.fentadex.commonbusiness.im.ChatMessageDto;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.ApiModel;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class ChatApi {

    /**
     * Request body for sendMsgCenter. Its fields are set once in the constructor and have no
     * getters.
     */
    public static class Send2MessageCenterParam implements ApiModel {
        long fromUid;
        long toUid;
        String type;
        String content;
        String hyperLink;

        public Send2MessageCenterParam(long fromUid, long toUid, String type, String content, String hyperLink) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.type = type;
            this.content = content;
            this.hyperLink = hyperLink;
        }
    }

    public static class GetHXInfoParam implements ApiModel {
        long uid;

        public GetHXInfoParam(long uid) {
            this.uid = uid;
        }
    }

    /**
     * Holds only a result code and error text. send2MessageCenter hands it to the callback without
     * inspecting it.
     */
    public static class Result implements ApiModel {
        int result;
        String errorMsg;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Response of queryByUid: carries imUsername and imPwd next to the result code and error text.
     */
    public static class GetHXInfoResult implements ApiModel {
        int result;
        String errorMsg;

        String imUsername;
        String imPwd;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getImUsername() {
            return imUsername;
        }

        public void setImUsername(String imUsername) {
            this.imUsername = imUsername;
        }

        public String getImPwd() {
            return imPwd;
        }

        public void setImPwd(String imPwd) {
            this.imPwd = imPwd;
        }
    }

    public static class GetChatMessagesResult implements ApiModel {
        int result;
        String errorMsg;
        List<ChatMessageDto> chatMessageDtoList;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public List<ChatMessageDto> getChatMessageDtoList() {
            return chatMessageDtoList;
        }

        public void setChatMessageDtoList(List<ChatMessageDto> chatMessageDtoList) {
            this.chatMessageDtoList = chatMessageDtoList;
        }
    }

    public static class GetChatMessageParam implements ApiModel {

        String from;
        String to;
        String timestamp;

        public GetChatMessageParam(String from, String to, String timestamp) {
            this.from = from;
            this.to = to;
            this.timestamp = timestamp;
        }

    }

    public static class InstantMsgParam implements ApiModel {

        long userId;

        public InstantMsgParam(long userId) {
            this.userId = userId;
        }

    }

    /**
     * Response of getInstantMsg. It is parcelled by writeToParcel and rebuilt through CREATOR, so
     * it can be put into a Parcel and read back.
     */
    public static class InstantMsgResult extends BaseResponse implements IChatInstantMsg, ApiModel {
        public boolean instantMsgFlag;
        public boolean imEnable;
        public String imDisableReason;
        public String imUsername;
        public String userName;
        public String avatar;

        @Override
        public boolean getImEnable() {
            return imEnable;
        }

        @Override
        public String getImDisableReason() {
            return imDisableReason;
        }


        @Override
        public String getImUsername() {
            return imUsername;
        }

        @Override
        public String getImPwd() {
            // This response has no password field, so the IChatInstantMsg accessor always yields
            // null.
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor exactly. Each boolean becomes one
            // byte, 1 for true and 0 for false. Only the six fields declared here are written, so
            // nothing inherited from BaseResponse crosses a parcel.
            dest.writeByte(this.instantMsgFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.imEnable ? (byte) 1 : (byte) 0);
            dest.writeString(this.imDisableReason);
            dest.writeString(this.imUsername);
            dest.writeString(this.userName);
            dest.writeString(this.avatar);
        }

        public InstantMsgResult() {
        }

        protected InstantMsgResult(Parcel in) {
            // Any nonzero byte reads back as true.
            this.instantMsgFlag = in.readByte() != 0;
            this.imEnable = in.readByte() != 0;
            this.imDisableReason = in.readString();
            this.imUsername = in.readString();
            this.userName = in.readString();
            this.avatar = in.readString();
        }

        public static final Parcelable.Creator<InstantMsgResult> CREATOR = new Parcelable.Creator<InstantMsgResult>() {
            @Override
            public InstantMsgResult createFromParcel(Parcel source) {
                return new InstantMsgResult(source);
            }

            @Override
            public InstantMsgResult[] newArray(int size) {
                return new InstantMsgResult[size];
            }
        };
    }


    public interface Service {
        @POST("/ymm-basicbusiness-app/im/queryByUid")
        Call<GetHXInfoResult> getHXInfo(@Body GetHXInfoParam param);

        @POST("/ymm-basicbusiness-app/im/sendMsgCenter")
        Call<Result> send2MessageCenter(@Body Send2MessageCenterParam param);

        @POST("/ymm-basicbusiness-app/im/getChatMessage")
        Call<GetChatMessagesResult> getChatMessages(@Body GetChatMessageParam param);

        @POST("/ymm-cargoorder-app/instantMsg/getInstantMsg")
        Call<InstantMsgResult> getInstantMsg(@Body InstantMsgParam param);


        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);
    }


    /**
     * Returns right after handing the call to enqueue; the outcome reaches the caller only through
     * callback.
     */
    public static void getHXInfo(long uid, Callback<GetHXInfoResult> callback) {
        Service service = ServiceManager.getService(Service.class);
        GetHXInfoParam param = new GetHXInfoParam(uid);
        Call<GetHXInfoResult> call = service.getHXInfo(param);
        call.enqueue(callback);
    }

    public static void send2MessageCenter(long fromUid, long toUid, String type, String content, String hyperLink, Callback<Result> callback) {
        Service service = ServiceManager.getService(Service.class);
        Send2MessageCenterParam param = new Send2MessageCenterParam(fromUid, toUid, type, content, hyperLink);
        Call<Result> call = service.send2MessageCenter(param);
        call.enqueue(callback);
    }

    public static void getChatMessages(String from, String to, String timestamp, Callback<GetChatMessagesResult> callback) {
        Service service = ServiceManager.getService(Service.class);
        GetChatMessageParam param = new GetChatMessageParam(from, to, timestamp);
        Call<GetChatMessagesResult> call = service.getChatMessages(param);
        call.enqueue(callback);
    }

    public static void getInstantMsg(long userId, Callback<InstantMsgResult> callback) {
        Service service = ServiceManager.getService(Service.class);
        InstantMsgParam param = new InstantMsgParam(userId);
        Call<InstantMsgResult> call = service.getInstantMsg(param);
        call.enqueue(callback);
    }

    /**
     * Blocks the calling thread. It returns null on a non-success status or an IOException, and
     * transferData dereferences its result argument, so callers must check for null before passing
     * it on.
     */
    public static GetChatMessagesResult getChatMessagesSync(String from, String to, String timestamp) {
        Service service = ServiceManager.getService(Service.class);
        GetChatMessageParam param = new GetChatMessageParam(from, to, timestamp);
        Call<GetChatMessagesResult> call = service.getChatMessages(param);
        GetChatMessagesResult chatMessagesResult = null;
        try
        {
            Response<GetChatMessagesResult> response = call.execute();
            if (response.isSuccessful())
            {
                chatMessagesResult = response.body();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return chatMessagesResult;
    }

    /**
     * Returns the absolute path of the written file, or "" if the request throws, the status is
     * not successful, or writing is refused or fails.
     */
    public static String downloadFilesSync(Context context, String url, String fileName) {
        String result = "";
        Service service = ServiceManager.getService(Service.class);
        Call<ResponseBody> call = service.downloadFile(url);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                return writeResponseBodyToDiskSync(context, response.body(), fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static List<EMMessage> transferData(Context context,GetChatMessagesResult result, String userId, String loginID) {
        List<ChatMessageDto> chatMessageDtoList = result.getChatMessageDtoList();
        List<EMMessage> emMessages = new ArrayList<>();
        if (chatMessageDtoList != null) {
            for (ChatMessageDto chatMessageDto : chatMessageDtoList) {
                try {
                    EMMessage message = null;
                    // A null from, type or is_goods_message field throws here or below, and the
                    // catch at the end of the loop drops only that entry.
                    boolean isSend = chatMessageDto.getFrom().equals(userId);
                    if(chatMessageDto.getType().equals("txt")){
                        // A goods entry ignores msgContent: the body is a fixed text, route and
                        // goods go in as attributes, and is_goods_message "1" marks it.
                        if(chatMessageDto.getIs_goods_message().equals("1")){
                            // loginID is only the initial recipient; setTo below replaces it with
                            // the entry's own to value.
                            message = EMMessage.createTxtSendMessage("货源消息", loginID);
                            message.setAttribute("is_goods_message", "1");
                            message.setAttribute("route", chatMessageDto.getRoute());
                            message.setAttribute("goods", chatMessageDto.getGoods());
                        }else{
                            message = EMMessage.createTxtSendMessage(chatMessageDto.getMsgContent(), loginID);
                        }
                    }else if(chatMessageDto.getType().equals("img")){
                        // download the image; skip the message if no local file results
                        if(isSend)
                            message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                        else
                            message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                        // The media is fetched and saved under its filename before the body is
                        // built, so a failed download yields a path with no file behind it.
                        String url = chatMessageDto.getUrl();
                        String fileName = chatMessageDto.getFilename();
                        String filePath = ChatApi.downloadFilesSync(context, url, fileName);
                        File dstFile = new File(filePath);
                        // If no file exists at the returned path, the entry is left out rather
                        // than added without a body.
                        if(dstFile.exists()) {
                            EMImageMessageBody body=new EMImageMessageBody(dstFile);
                            body.setLocalUrl(dstFile.getAbsolutePath());
                            body.setThumbnailLocalPath("");
                            message.addBody(body);
                        }else{
                            continue;
                        }
                    }else if(chatMessageDto.getType().equals("audio")){
                        // download the voice file; skip the message if no local file results
                        if(isSend)
                            message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                        else
                            message = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);

                        String url = chatMessageDto.getUrl();
                        String fileName = chatMessageDto.getFilename();
                        String filePath = ChatApi.downloadFilesSync(context, url, fileName);
                        File dstFile = new File(filePath);
                        if(dstFile.exists()) {
                            // The entry's length is passed to the voice body along with the
                            // downloaded file.
                            EMVoiceMessageBody body = new EMVoiceMessageBody(dstFile, chatMessageDto.getLength());
                            message.addBody(body);
                        }else{
                            continue;
                        }
                    } else if(chatMessageDto.getType().equals("loc")) {
                        message = EMMessage.createLocationSendMessage(chatMessageDto.getLat(), chatMessageDto.getLng(), chatMessageDto.getAddr(), loginID);
                    }else{
                        // Types other than txt, img, audio and loc are dropped.
                        continue;
                    }
                    // These setters overwrite what the create calls set, so time, addresses, id
                    // and direction come from the entry for every type.
                    message.setMsgTime(chatMessageDto.getTimestamp());
                    message.setFrom(chatMessageDto.getFrom());
                    message.setTo(chatMessageDto.getTo());
                    message.setChatType(EMMessage.ChatType.Chat);
                    message.setMsgId(chatMessageDto.getMsgId());
                    // Every converted message is marked SUCCESS, whichever its direction.
                    message.setStatus(EMMessage.Status.SUCCESS);
                    message.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                    emMessages.add(message);
                }catch(Exception e){
                    // a message that cannot be converted is skipped
                }
            }
        }
        return emMessages;
    }

    /**
     * Copies the body into fileName under the app's external files directory, 1024 bytes at a
     * time. It returns "" if the target would lie outside that directory or if any read, write or
     * close fails.
     */
    private static String writeResponseBodyToDiskSync(Context context, ResponseBody body, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String filePath = "";
        try {
            File baseDir = context.getExternalFilesDir(null);
            File file = new File(baseDir + File.separator + fileName);
            // A name such as "../x" resolves outside baseDir, so the file is written only when its
            // canonical path lies under baseDir.
            if (!isInsideDirectory(new File(String.valueOf(baseDir)), file)) {
                return filePath;
            }
            try {
                byte[] fileReader = new byte[1024];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }
                outputStream.flush();
                // The path is set only after the copy loop and flush succeed, so an IOException
                // while copying leaves it "".
                filePath = file.getAbsolutePath();
            } catch (IOException e) {
            } finally {
                // Streams are closed in finally. If a close throws, the outer catch also sets the
                // result to "".
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            filePath = "";
        }
        return filePath;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator stops sibling names from matching. With dir "/data/files",
        // "/data/files2/a.jpg" fails while "/data/files/a.jpg" passes. getCanonicalPath resolves
        // ".." first, so "/data/files/../x" is checked as "/data/x".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
