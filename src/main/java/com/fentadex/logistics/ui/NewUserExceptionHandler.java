/*
 * Handles request errors for phone verification by turning two result codes into presenter actions
 * and passing everything else to the shared default handler. The presenter's context must be
 * usable at construction, because the default handler is created then.
 */
package com.fentadex.logistics.ui;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IExceptionHandler;

class NewUserExceptionHandler implements IExceptionHandler {

   final PhoneVerifyPresenter owner;
   ExceptionHandler defaultHandler;

   NewUserExceptionHandler(PhoneVerifyPresenter owner) {
      this.owner = owner;
      defaultHandler = ExceptionHandler.create(owner.context);
   }

   @Override
   public boolean handle(Throwable e) {
      if (e instanceof ResultCodeException) {
         ResultCodeException codeError = (ResultCodeException) e;
         // Code -10 shows the new-user alert, and -22 signals completion if a listener is set.
         // Returning true marks both as consumed, so the default handler never sees them.
         switch (codeError.getResultCode()) {
            case -10:
               owner.showAlert("您是新用户，请先注册");
               return true;
            case -22:
               if (owner.completionListener != null) {
                  owner.completionListener.onCompleted();
               }
               return true;
         }
      }
      // Any other result code, or any throwable that is not a ResultCodeException, falls through
      // to the default handling.
      return defaultHandler.handle(e);
   }
}
