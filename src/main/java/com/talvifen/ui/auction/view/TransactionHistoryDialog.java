/*
 * Shows an item's past transactions in a bottom sheet as a list, a line chart, and low, average
 * and high price labels. setHistory stores the data and, once the views exist, calls setData to
 * redraw everything. initView also calls setData, so data set before the sheet opens is still
 * shown. drawChart plots one point per transaction in list order, with the index as x and the
 * price as y.
 */
package com.talvifen.ui.auction.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvifen.R;
import com.talvifen.ui.auction.adapter.TransactionHistoryViewBinder;
import com.talvifen.ui.auction.entity.GoodsHistoryTransaction;
import com.talvifen.util.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import me.drakeet.multitype.MultiTypeAdapter;

public class TransactionHistoryDialog extends NotAllowShrinkBottomSheetDialogFragment {

  private RecyclerView historyList;
  private MultiTypeAdapter adapter;
  private LineChartView chartView;
  private TextView lowPriceView, averagePriceView, highPriceView;
  /**
   * Starts empty so that setData has a list to iterate when initView runs before any setHistory
   * call.
   */
  private ArrayList<GoodsHistoryTransaction> transactions = new ArrayList<>();

  @Override public void initView() {
    historyList = mParentView.findViewById(R.id.rv_history);
    // The list never scrolls on its own, and it is made non-focusable, so its rows move only with
    // whatever contains them.
    historyList.setLayoutManager(new LinearLayoutManager(getContext()) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    });

    historyList.setFocusable(false);
    adapter = new MultiTypeAdapter();
    adapter.register(GoodsHistoryTransaction.class, new TransactionHistoryViewBinder());
    historyList.setAdapter(adapter);

    mParentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        TransactionHistoryDialog.this.dismiss();
      }
    });

    chartView = mParentView.findViewById(R.id.chart);
    lowPriceView = mParentView.findViewById(R.id.tv_low_price);
    averagePriceView = mParentView.findViewById(R.id.tv_average_price);
    highPriceView = mParentView.findViewById(R.id.tv_high_price);
    setData();
  }

  public void setHistory(ArrayList<GoodsHistoryTransaction> datas) {
    transactions = datas;

    // Before initView the views are null, so the data is only stored here. initView picks it up
    // later through setData.
    if (getContext() == null || historyList == null) return;
    setData();
  }

  public void setData() {
    adapter.setItems(transactions);
    adapter.notifyDataSetChanged();
    // Example: for prices 30, 10 and 20 the scan gives high 30, low 10 and total 60, so the
    // average is 20.
    float highPrice = 0, lowPrice = 0, totalPrice = 0, averagePrice = 0;
    for (GoodsHistoryTransaction transaction : transactions) {
      if (transaction.price > highPrice) highPrice = transaction.price;
      if (lowPrice == 0) lowPrice = transaction.price;
      if (transaction.price < lowPrice) lowPrice = transaction.price;
      totalPrice += transaction.price;
    }

    averagePrice = totalPrice / transactions.size();

    lowPriceView.setText(lowPrice + "");
    highPriceView.setText(highPrice + "");
    averagePriceView.setText(BusinessUtil.getPrice(averagePrice));
    drawChart(transactions);
  }

  private void drawChart(ArrayList<GoodsHistoryTransaction> transactions) {
    List<PointValue> points = new ArrayList<>();

    // x is the list position and y is the price, so the first transaction is drawn at x = 0.
    for (int index = 0; index < transactions.size(); index++) {
      points.add(new PointValue(index, transactions.get(index).price));
    }

    Line line = new Line(points).setColor(
        getContext().getResources().getColor(R.color.cc44336)).setCubic(true);

    List<Line> lines = new ArrayList<Line>();
    lines.add(line);

    // Grid lines enabled on axisY here are switched off again below, so neither axis draws grid
    // lines.
    Axis axisY = new Axis().setHasLines(true);
    Axis axisX = new Axis();

    axisY.setName("价格");
    axisX.setName("场次");

    List<AxisValue> axisValuesX = new ArrayList<>();
    List<AxisValue> axisValuesY = new ArrayList<>();

    axisX.setValues(axisValuesX);

    axisX.setLineColor(Color.BLACK);
    axisY.setLineColor(Color.BLACK);
    axisX.setTextColor(getContext().getResources().getColor(R.color.cfc8d77));
    axisY.setTextColor(getContext().getResources().getColor(R.color.cfc8d77));
    axisX.setTextSize(14);
    axisX.setTypeface(Typeface.DEFAULT);
    axisX.setHasLines(false);
    axisY.setHasLines(false);

    // Each X label i carries the value i, so the points are labelled 0, 1, 2 and so on in list
    // order.
    for (int i = 0; i < points.size(); i++) {
      axisValuesY.add(new AxisValue(i).setValue(transactions.get(i).price));
      axisValuesX.add(new AxisValue(i).setValue(i));
    }

    LineChartData data = new LineChartData();

    data.setAxisYLeft(axisY);
    data.setAxisXBottom(axisX);
    data.setLines(lines);

    chartView.setLineChartData(data);
  }

  @Override public int getLayoutId() {
    return R.layout.app_auction_pop_transaction_history_layout;
  }
}
