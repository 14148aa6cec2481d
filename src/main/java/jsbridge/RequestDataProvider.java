/*
 * Holds one process-wide instance that exposes a replaceable map supplier through the framework's
 * Supplier interface. get and getData return null until setDataSupplier is called, and the
 * supplier is asked again on every call rather than cached.
 */
package jsbridge;

import com.lorvonix.lib.web.framework.Supplier;

import java.util.Map;

public class RequestDataProvider implements Supplier {


    private static RequestDataProvider INSTANCE = new RequestDataProvider();

    private Supplier<Map<String, Object>> dataSupplier;

    private RequestDataProvider() {
    }

    @Override
    public Object get() {
        return getData();
    }

    public static RequestDataProvider getInstance() {
        return INSTANCE;
    }


    public Map<String, Object> getData() {
        return dataSupplier == null ? null : dataSupplier.get();
    }

    public void setDataSupplier(Supplier<Map<String, Object>> dataSupplier) {
        this.dataSupplier = dataSupplier;
    }
}
