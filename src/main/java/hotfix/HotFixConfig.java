/*
 * Holds the settings HotFixManager reads: the patch loader, the downloader, the debug flag and the
 * result reporter. The fields are package-private and set only through Builder, whose build
 * rejects a missing loader or downloader with HotFixConfigException; debug defaults to false and
 * the reporter may stay null.
 */
package hotfix;

import com.fentadex.common.hotfix.excetion.HotFixConfigException;

import hotfix.api.Downloader;
import hotfix.api.PatchLoader;
import hotfix.api.ResultCallback;

public class HotFixConfig {
    boolean debug;// 是否打印日志
    PatchLoader hotFix;// 修复SDK
    Downloader downloader;// 补丁下载
    ResultCallback reporter;// 修复结果回调

    private HotFixConfig() {
    }

    public static class Builder {
        HotFixConfig config;

        public Builder() {
            config = new HotFixConfig();
        }

        public static Builder create() {
            return new Builder();
        }


        public Builder setHotFix(PatchLoader hotFix) {
            config.hotFix = hotFix;
            return this;
        }

        public Builder setDownloader(Downloader downloader) {
            config.downloader = downloader;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setReporter(ResultCallback reporter) {
            config.reporter = reporter;
            return this;
        }

        public HotFixConfig build() {
            if (config.hotFix == null) {
                throw new HotFixConfigException("hotFix is null");
            }
            if (config.downloader == null) {
                throw new HotFixConfigException("downloader is null");
            }
            // The builder keeps filling this same object, so setters called after build still
            // change the returned config.
            return config;
        }

    }
}
