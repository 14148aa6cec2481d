// Page side of the JS bridge: YmmBridge.call("group", "method", {params}, callback) loads
// ymm-bridge://group/method?callbackId=..&params=.. ; the app answers through notifyResult.
(function () {
    if (window.YmmBridge) {
        return;
    }
    var seq = 0;
    var callbacks = {};
    var listeners = {};
    var debug = false;
    window.YmmBridge = {
        call: function (group, method, params, callback) {
            var id = "cb" + (++seq);
            if (callback) {
                callbacks[id] = callback;
            }
            var url = "ymm-bridge:" + "/" + "/" + group + "/" + method + "?callbackId=" + id
                + "&params=" + encodeURIComponent(JSON.stringify(params || {}));
            var frame = document.createElement("iframe");
            frame.style.display = "none";
            frame.src = url;
            document.documentElement.appendChild(frame);
            setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
            return id;
        },
        notifyResult: function (id, data) {
            var cb = callbacks[id];
            delete callbacks[id];
            if (cb) {
                cb(data);
            }
        },
        callReceivedReply: function (id) {
            if (debug) {
                console.log("YmmBridge received " + id);
            }
        },
        on: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        notifyEvent: function (event, data) {
            var list = listeners[event] || [];
            for (var i = 0; i < list.length; i++) {
                list[i](data);
            }
        }
    };
    window.setDebug = function (on) {
        debug = on;
    };
})();
