package talretec.yg.syt.ygwabaoqu;

/**
 * 商品分类 (from the product list menu): the category screen of AuctionClassActivity. ChindClassAdapter
 * tells the two apart by the screen's class name: a tap on a child category here opens PaintActivity
 * with its "classid" and "classname".
 */
public class ClassActivity extends AuctionClassActivity {
}
