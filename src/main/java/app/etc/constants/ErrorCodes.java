/*
 * Collects numeric result codes and two user-facing Chinese messages as interface constants, so
 * any class can use them by name or by implementing the interface. The negative codes run from
 * -5001 to -5035, and four positive codes sit beside them. The messages say that the card cannot
 * be recognized because only one provincial ETC card is supported for top-up, and that the reader
 * must be labelled first.
 */
package app.etc.constants;

public interface ErrorCodes {

    int ERR_5021                = -5021;
    int ERR_5022                = -5022;
    int ERR_5023                = -5023;
    int ERR_5026                = -5026;
    int ERR_5027                = -5027;
    int ERR_5028                = -5028;
    int ERR_5029                = -5029;
    int ERR_5030                = -5030;
    int ERR_5031                = -5031;
    int ERR_5032                = -5032;
    int ERR_5033                = -5033;
    int ERR_5034                = -5034;
    int ERR_5035                = -5035;
    String CARD_UNRECOGNIZED_MESSAGE = "该卡无法识别，目前仅支持山东ETC卡充值圈存";
    String READER_NOT_SET_MESSAGE = "不能识别的读卡器，请先设置读卡器标签";
    int CODE_160                = 160;
    int CODE_161                = 161;
    int CODE_162                = 162;
    int CODE_176                = 176;
    int ERR_5001                = -5001;
    int ERR_5002                = -5002;
    int ERR_5003                = -5003;
    int ERR_5004                = -5004;
    int ERR_5005                = -5005;
    int ERR_5006                = -5006;
    int ERR_5007                = -5007;
    int ERR_5008                = -5008;
    int ERR_5009                = -5009;
    int ERR_5010                = -5010;
    int ERR_5011                = -5011;
    int ERR_5012                = -5012;
    int ERR_5013                = -5013;
    int ERR_5014                = -5014;
    int ERR_5016                = -5016;
    /**
     * Has the same value as ERR_5035, so a caller comparing codes cannot tell the two apart, and
     * one switch cannot use both as case labels.
     */
    int ERR_5035_ALT            = -5035;
    int ERR_5017                = -5017;
    int ERR_5018                = -5018;
    int ERR_5019                = -5019;
    int ERR_5020                = -5020;
}
