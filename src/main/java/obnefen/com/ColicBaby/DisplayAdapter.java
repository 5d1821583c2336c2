/*
 * Feeds a list view from four parallel string lists, where position n takes the n-th element of
 * each list to fill one listcell row. getCount follows the id list alone, so the other three lists
 * are expected to be at least as long. getView reuses row views through a Holder kept in each
 * view's tag, so findViewById runs only when a new row is inflated.
 */
package obnefen.com.ColicBaby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DisplayAdapter extends BaseAdapter {


    private ArrayList<String> id;
    private ArrayList<String> tarihi;
    private ArrayList<String> saat;
    private ArrayList<String> sure;
    
    private Context mContext;


    /**
     * The lists are kept by reference, so changes the caller makes to them show after
     * notifyDataSetChanged.
     */
    public DisplayAdapter(Context c, ArrayList<String> id, ArrayList<String> tarihi, ArrayList<String> saat, ArrayList<String> sure) {
        mContext = c;
        this.id = id;
        this.saat = saat;
        this.sure = sure;
        this.tarihi = tarihi;
    }

    public int getCount() {
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object: every position reports null here and 0 as its id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        LayoutInflater layoutInflater;

        // A null convertView means no recycled row is available, so one is inflated and its four
        // text views are looked up once and cached in a new Holder.
        if(convertView==null) {
            layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.listcell, null);
            holder = new Holder();
            
            holder.txt_id = convertView.findViewById(R.id.txt_id);
            holder.txsaat = convertView.findViewById(R.id.txtsaat);
            holder.txtarih = convertView.findViewById(R.id.txttarih);
            holder.txsure = convertView.findViewById(R.id.txtsure);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the Holder set by the branch above.
            holder = (Holder) convertView.getTag();
        }
        // Text is set on every call because a recycled view still shows the values of the row it
        // displayed before.
        try{
        holder.txt_id.setText(id.get(position));
        holder.txsaat.setText(saat.get(position));
        holder.txtarih.setText(tarihi.get(position));
        holder.txsure.setText(sure.get(position));
        
        }catch(Exception e){
        	
        }
        return convertView;
    }

    public class Holder {
        TextView txsaat;
        TextView txsure;
        TextView txt_id;
        TextView txtarih;
      
    }
}
