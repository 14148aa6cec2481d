package com.soldavan.cardsdk;

import etc.obu.service.ObuManager;

/**
 * 单例类，持有 ObuManager 实例
 */
public class CardServiceLocator {
    private CardServiceLocator() {}

    public static ObuManager getInstance() {
        return CardServiceLocator.InstanceHolder.INSTANCE;
    }

    /** The same ObuManager, under the name the JL reader calls. */
    public static ObuManager getObuManager() {
        return getInstance();
    }

    /**
     * The holder loads on the first getInstance call, so one ObuManager is built then, from
     * AppConfig's context at that moment.
     */
    private static class InstanceHolder {
        private static final ObuManager INSTANCE =
                new ObuManager(AppConfig.getInstance().getContext());
    }
}
