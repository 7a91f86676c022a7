/*
 * Holds four private int counters, WaitPay, WaitSend, Sended and Complte, which can be read and
 * written only through their accessors and start at 0. The class name is lowercase, and Custom
 * refers to it by that exact name.
 */
package enty.User;

public class order {
    private int WaitPay;
    private int WaitSend;
    private int Sended;
    private int Complte;

    public int getWaitPay() {
        return WaitPay;
    }

    public void setWaitPay(int waitPay) {
        WaitPay = waitPay;
    }

    public int getWaitSend() {
        return WaitSend;
    }

    public void setWaitSend(int waitSend) {
        WaitSend = waitSend;
    }

    public int getSended() {
        return Sended;
    }

    public void setSended(int sended) {
        Sended = sended;
    }

    public int getComplte() {
        return Complte;
    }

    public void setComplte(int complte) {
        Complte = complte;
    }
}
