package app.etc.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An ETC order as request parameters: each value under its own key. */
public class EtcOrderTest {

    @Test
    public void parametersKeepAmountAndCardApart() {
        EtcOrder order = new EtcOrder("S1", "100", "3201000000000001", "苏A12345");
        assertEquals("amount=100&etcCardNo=3201000000000001&plateNum=苏A12345", order.toString());
    }
}
