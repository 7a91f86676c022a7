/*
 * Fragment that shows a centered spinner over its activity's content view, creating it lazily on
 * the first ShowProgressBar call and hiding it with CloseProgressBar.
 */
package util;

import android.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressFragment extends Fragment
{
    private ProgressBar mProBar;
    public void ShowProgressBar(){
        // The bar is created once and reused; calling this before the fragment is attached fails
        // because getActivity() is null.
        if(mProBar==null){
            createProgressBar();
            mProBar.setVisibility(View.VISIBLE);
        }else
        {
            mProBar.setVisibility(View.VISIBLE);
        }
    }
    public void CloseProgressBar(){
        // Closing before any show does nothing; the bar is hidden with GONE, not removed.
        if(mProBar!=null){
            mProBar.setVisibility(View.GONE);
        }
    }
    public ProgressFragment()
    {
        // the progress bar needs the attached activity, so it is created on first show
    }

    private void createProgressBar()
    {
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;
        mProBar = new ProgressBar(getActivity());
        mProBar.setLayoutParams(layoutParams);
        layout.addView(mProBar);

    }


}
