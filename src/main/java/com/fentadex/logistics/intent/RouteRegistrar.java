/*
 * Maps route names to scheme parsers in the shared Router within one static registerRoutes call.
 * It mixes the package-private parsers of this package, which ignore the URI and return a fixed
 * page intent, with parsers from scheme.parsers. Each name is registered exactly once here.
 */
package com.fentadex.logistics.intent;

import com.lorvonix.lib.scheme.Router;
import scheme.parsers.CargoInfoSchemeParser;
import scheme.parsers.AroundRouteSchemeParser;
import scheme.parsers.CommentSchemeParser;
import scheme.parsers.ComplainSchemeParser;
import scheme.parsers.ConsignorIntroSchemeParser;
import scheme.parsers.GroupSchemeParser;
import scheme.parsers.CarrierTabSchemeParser;
import scheme.parsers.OrderDetailSchemeParser;
import scheme.parsers.MyOrderListSchemeParser;
import scheme.parsers.RangeSchemeParser;
import scheme.parsers.WebViewSchemeParser;

public class RouteRegistrar {
    public static void registerRoutes() {

        Router.register("web", new WebViewSchemeParser());
        Router.register("comment", new CommentSchemeParser());

        // main pages
        Router.register("subscribed", new CarrierMainParser());
        Router.register("postingboard", new PostingBoardParser());
        Router.register("appbox", new AppBoxParser());
        Router.register("me", new MeParser());

        // "main" goes to its own parser, while "subscribed", "postingboard", "appbox" and "me"
        // each open CarrierMainActivity at a fixed index through PageIntents.
        Router.register("main", new CarrierTabSchemeParser());
        // "subscribe" and "subscribed" are distinct names bound to different parsers, so changing
        // one does not affect the other.
        Router.register("subscribe", new RangeSchemeParser());
        Router.register("calllogs", new CallLogsParser());
        Router.register("cargoes", new AroundRouteSchemeParser());
        Router.register("cargo", new CargoInfoSchemeParser());
        Router.register("orders", new MyOrderListSchemeParser());
        Router.register("order", new OrderDetailSchemeParser());

        // consignor
        Router.register("consignor", new ConsignorIntroSchemeParser());

        // account & coupon
        Router.register("account", new AccountParser());
        Router.register("coupons", new CouponsParser());

        Router.register("complain", new ComplainSchemeParser());
        Router.register("posttruck", new PostTruckParser());
        Router.register("suggest", new SuggestParser());
        Router.register("about", new AboutParser());

        // profile & truck verify
        Router.register("profile", new DriverInfoParser());
        // Both verify routes open VerifyDriverActivity and differ only in the step number that
        // PageIntents passes.
        Router.register("verifyprofile", new VerifyProfileParser());
        Router.register("verifytruck", new VerifyTruckParser());

        // "inbox" is served by GroupSchemeParser, not by PageIntents.inbox.
        Router.register("inbox", new GroupSchemeParser());
    }
}
