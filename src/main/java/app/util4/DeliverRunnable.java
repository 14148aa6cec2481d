/*
 * Hands a computed result to its SupplyRunnable's callback; SupplyRunnable posts it to the
 * main-thread handler.
 */
package app.util4;

class DeliverRunnable<T> implements Runnable {
        final SupplyRunnable<T> runner;
        final T result;

        DeliverRunnable(SupplyRunnable<T> runner, T result) {
            this.runner = runner;
            this.result = result;
        }

        @Override
        public void run() {
            runner.callback.onResult(result);
        }
    }
