/*
 * Shows a seller's statistics as a line chart with two tabs, 7 days and 30 days, using the
 * ChartsModel passed in the intent extra "obj". Each tab click recolours the two tab labels,
 * stores its range in ChartsNum and calls zouni. zouni rebuilds the chart's bottom labels and data
 * points for that range. ChartsNum is the only state the clicks and zouni share: 7 selects
 * getSevenday, and any other value selects getThirtyday.
 */
package talretec.yg.syt.ygwabaoqu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import enty.seller.Charts2Model;
import enty.seller.ChartsModel;

import java.util.ArrayList;
import java.util.List;

import widget.androidcharts.LineView;

public class ChartsActivity extends SellerBase2Activity {
    private int ChartsNum=7;
    private Charts2Model chartsModel2;
    private TextView seven_day;
    private TextView thirty_day;
    private ChartsModel chartsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_charts);
        super.onCreate(savedInstanceState);
        header_title.setText("统计");
        // Throws if the intent has no extras or "obj" is not a ChartsModel, because nothing here
        // checks for either case.
        chartsModel = (ChartsModel) getIntent().getExtras().getSerializable("obj");
        seven_day=(TextView)findViewById(R.id.seven_day);
        thirty_day=(TextView)findViewById(R.id.thirty_day);
        seven_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seven_day.setTextColor(getResources().getColor(R.color.maincolor));
                thirty_day.setTextColor(getResources().getColor(R.color.black));
                ChartsNum=7;
                zouni();
            }
        });
        thirty_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seven_day.setTextColor(getResources().getColor(R.color.black));
                thirty_day.setTextColor(getResources().getColor(R.color.maincolor));
                ChartsNum=30;
                zouni();
            }
        });
        // Draws the 7-day chart on entry, because ChartsNum starts at 7.
        zouni();
    }
    @SuppressLint("ResourceAsColor")
    public void zouni(){
        LineView wxLineView=(LineView)findViewById(R.id.line_view);
        ArrayList<String> bot = new ArrayList();
        // Builds one label per day, from "1日" up to ChartsNum, so 7 gives "1日".."7日".
        for (int i=0;i<ChartsNum;i++){
            int num=i+1;
            bot.add(num+"日");
        }
        wxLineView.setBottomTextList(bot);
        ArrayList<Integer> datalist = new ArrayList();
        List<Long> num2=null;
        if (ChartsNum==7){
            num2=chartsModel.getSevenday();
        }else{
            num2=chartsModel.getThirtyday();
        }
        // The number of points comes from the model list's size and does not depend on how many
        // labels were built above.
        for (int i=0;i<num2.size();i++){
            long num=num2.get(i);
            // Each long is narrowed with an int cast, so a count above Integer.MAX_VALUE wraps to
            // a negative value.
            Integer data_value=new   Integer((int)num);
            datalist.add(data_value);
        }
       wxLineView.setDataList(datalist);
    }
}
