package com.fentadex.logistics.intent;

import com.lorvonix.lib.scheme.Router;
import routes.CargoParser;
import routes.CargoesParser;
import routes.CommentParser;
import routes.ComplainParser;
import routes.ConsignorParser;
import routes.InboxParser;
import routes.MainParser;
import routes.OrderParser;
import routes.OrdersParser;
import routes.SubscribeParser;
import routes.WebParser;

public class RouteRegistrar {
    /**
     * Maps each route name to its parser. Names are the lookup keys, so renaming one stops links
     * that use the old name from resolving. Call this before any routing.
     */
    public static void registerRoutes() {

        Router.register("web", new WebParser());
        Router.register("comment", new CommentParser());

        // main pages
        Router.register("subscribed", new CarrierMainParser());
        Router.register("postingboard", new PostingBoardParser());
        Router.register("appbox", new AppBoxParser());
        Router.register("me", new MeParser());

        Router.register("main", new MainParser());
        Router.register("subscribe", new SubscribeParser());
        Router.register("calllogs", new CallLogsParser());
        Router.register("cargoes", new CargoesParser());
        Router.register("cargo", new CargoParser());
        Router.register("orders", new OrdersParser());
        Router.register("order", new OrderParser());

        // consignor
        Router.register("consignor", new ConsignorParser());

        // account & coupon
        Router.register("account", new AccountParser());
        Router.register("coupons", new CouponsParser());

        Router.register("complain", new ComplainParser());
        Router.register("posttruck", new PostTruckParser());
        Router.register("suggest", new SuggestParser());
        Router.register("about", new AboutParser());

        // profile & truck verify
        Router.register("profile", new DriverInfoParser());
        Router.register("verifyprofile", new VerifyProfileParser());
        Router.register("verifytruck", new VerifyTruckParser());

        Router.register("inbox", new InboxParser());
    }
}
