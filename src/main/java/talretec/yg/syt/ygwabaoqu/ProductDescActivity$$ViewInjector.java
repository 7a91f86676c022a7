/*
 * Binds the view with id scrollview into ProductDescActivity's scrollview field through
 * ButterKnife's finder, failing when it is missing; reset sets the field back to null.
 */
package talretec.yg.syt.ygwabaoqu;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

public class ProductDescActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = (ScrollView) view;
  }

  public static void reset(ProductDescActivity target) {
    target.scrollview = null;
  }
}
