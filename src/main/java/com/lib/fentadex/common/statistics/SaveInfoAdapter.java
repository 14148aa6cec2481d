/*
 * Supplies LogSaveThread with the app version name, version code and app type, reading each
 * straight from the wrapped LogProcessor's fields on every call.
 */
package com.lib.fentadex.common.statistics;

class SaveInfoAdapter implements LogSaveThread.SaveInfoProvider {

  final LogProcessor processor;

  SaveInfoAdapter(LogProcessor processor) {
    this.processor = processor;
  }

  @Override
  public String getAppVersion() {
    return processor.appVersion;
  }

  @Override
  public int getAppVersionCode() {
    return processor.appVersionCode;
  }

  @Override
  public int getAppType() {
    return processor.appType;
  }
}
