/*
 * Defines the chain-of-responsibility link for pen packets. Each concrete handler keeps the shared
 * presenter to report results and a next link to pass the packet on.
 */
package cn.renrador.pen.handler;

import cn.renrador.pen.service.RobotServiceContract;

/**
 * A link of the chain that handles the pen's packets: a handler takes a packet, handles it when the
 * packet carries its command, or hands it to the next link.
 */
public abstract class RobotHandler<T> {
    protected RobotServiceContract.ServicePresenter presenter;
    /**
     * Stays null until setNext is called; a link without a next ends the chain.
     */
    protected RobotHandler<T> next;

    public RobotHandler(RobotServiceContract.ServicePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Links the given handler after this one and returns it, so a chain reads a.setNext(b).setNext(c).
     */
    public RobotHandler<T> setNext(RobotHandler<T> next) {
        // Calling it again replaces the earlier next and cuts off the rest of the old chain.
        this.next = next;
        return next;
    }

    public abstract void handle(T value);
}
