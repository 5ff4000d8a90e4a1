package com.renmelio.common.fastread.doudou.base.baseui;

import android.support.v4.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's fragments: requests bound to the fragment's view, and the host page's
 * loading dialog.
 */
public class BaseFragment extends Fragment {

    private final PublishSubject<Object> destroyViewSubject = PublishSubject.create();

    /**
     * Runs the request on the io threads, delivers on the main thread, and stops it when the
     * fragment's view is destroyed.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyViewSubject);
    }

    public void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(msg);
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    @Override
    public void onDestroyView() {
        destroyViewSubject.onNext(this);
        super.onDestroyView();
    }
}
