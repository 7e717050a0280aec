package com.priteren.smart.scales.task;

/**
 * A unit of background work; subclasses override run and call super.run first.
 */
public class Task implements Runnable {
    @Override
    public void run() {
    }
}
