/*
 * Plain holder for parsed document cache content: an updateTime value and a nested set of prompt
 * strings.
 */
package app.document.cache;

public class DocumentData {

    public long updateTime;
    public DocumentInfo info;

    public static class DocumentInfo {
        public String vipInform;
        public String vipInformOpen;
        public String depositIntro;
        public String loginFailPrompt;
    }
}
