/*
 * Holds the three HTML pieces set at construction; otherHtml is the body between header and
 * footer, and the getters return them unchanged.
 */
package app.etc.model;

/**
 * The HTML pieces the ETC server configures for one business page: header, body and footer.
 */
public class PageTemplate {

    private final String headerHtml;
    private final String otherHtml;
    private final String footerHtml;

    public PageTemplate(String headerHtml, String otherHtml, String footerHtml) {
        this.headerHtml = headerHtml;
        this.otherHtml = otherHtml;
        this.footerHtml = footerHtml;
    }

    public String getHeaderHtml() {
        return headerHtml;
    }

    public String getOtherHtml() {
        return otherHtml;
    }

    public String getFooterHtml() {
        return footerHtml;
    }
}
