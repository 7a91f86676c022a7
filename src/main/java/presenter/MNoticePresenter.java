/*
 * Fetches a notice list for the given string through the notice model on a new thread and hands
 * the result straight to the notice view, so the view callback runs off the caller's thread.
 */
package presenter;

import model.impl.MNoticeModel;

import view.INoticeView;

public class MNoticePresenter {

    private INoticeView iNoticeView;

    private MNoticeModel mNoticeModel;

    public MNoticePresenter(INoticeView iNoticeView){

        this.iNoticeView = iNoticeView;

    mNoticeModel = new MNoticeModel();

    }

    public void getNoticeView(final String acts){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iNoticeView.getNoticceView(mNoticeModel.getNoticeList(acts));
            }
        }).start();
    }

}
