/*
 * Shows visit routes in a RecyclerView, each row with date, status and description, a status icon,
 * and delete and edit buttons. The adapter keeps the caller's list and a RoteiroVisitaDAO built
 * from the same context. Delete asks for confirmation, then removes the bean from that list and
 * its records through the DAO before redrawing. Edit hands the bound bean to
 * EditRoteiroVisitaActivity. A tap on the row first asks the DAO whether the route was sent, and
 * only forwards the position to the registered RecyclerViewOnClickListenerHack when it was not.
 * The context must be an Activity, since the dialogs cast it.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.controller.roteiro.EditRoteiroVisitaActivity;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class RoteiroPedidoRecyclerAdapter extends RecyclerView.Adapter<RoteiroPedidoRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so removals in the delete handler also change the caller's list.
     */
    private List<RoteiroVisitaBean> roteiros;
    /**
     * Optional; row taps reach the activity only once this is set through the setter below.
     */
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;
    /**
     * Opened once in the constructor and shared by the delete handler and the row-click check.
     */
    private RoteiroVisitaDAO dao;

    public RoteiroPedidoRecyclerAdapter(List<RoteiroVisitaBean> roteiros, Context context) {
        this.roteiros = roteiros;
        this.context = context;
        this.dao = new RoteiroVisitaDAO(this.context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //infla a view de cada item da lista
        View view = LayoutInflater.from(context).inflate(R.layout.item_row_list_roteiros, viewGroup, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final RoteiroVisitaBean bean = roteiros.get(position);

        // getStatus must not return null, since the comparison below calls equals on it.
        holder.txtData.setText("Data: " + Util.getStringData(bean.getDataroteiro()));
        holder.txtstatusrota.setText("Status: " + bean.getStatus());
        holder.txtdescricao.setText(bean.getDescricao());

        // Only the exact string "OK" shows the happy icon; any other status, such as "ok" or an
        // empty one, shows the sad icon. Both visibilities are set each time because recycled
        // holders keep the previous row's state.
        if (bean.getStatus().equals("OK")) {
            holder.sad.setVisibility(View.GONE);
            holder.happy.setVisibility(View.VISIBLE);
        } else {
            holder.sad.setVisibility(View.VISIBLE);
            holder.happy.setVisibility(View.GONE);
        }

        // The listener captures this holder and bean, and it is replaced whenever the holder is
        // rebound to another route.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is built from the displayed texts, so the date part already carries
                // its "Data: " prefix.
                String descricao = holder.txtdescricao.getText().toString();
                String data = holder.txtData.getText().toString();
                String title = "Excluindo";
                String msg = "A " + descricao + "-" + data + "." +
                        "\n\nDeseja realmente excluir?";
                // The cast requires the context given to the constructor to be an Activity.
                Util.showMsgConfirm((Activity) context, title, msg, TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The bound route itself is removed from the list, not a position. The list
                        // entry goes first, then the route and its items are deleted by the same
                        // id string.
                        roteiros.remove(bean);
                        dao.Exluir(bean.getId().toString());
                        dao.ExluirItens(bean.getId().toString());
                        // A full refresh is used because the index of the removed bean is not
                        // kept.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        //abre a tela de edição do roteiro
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EditRoteiroVisitaActivity.class);
                // putExtra accepts the bean only because it is Serializable or Parcelable, so the
                // edit screen gets it through the Intent extras.
                i.putExtra("bean", bean);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return roteiros.size();
    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r) {
        mRecyclerViewOnClickListenerHack = r;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, and a null Integer throws on
     * unboxing.
     */
    public RoteiroVisitaBean getItem(Integer position) {
        return roteiros.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtData;
        public TextView txtstatusrota;
        public TextView txtdescricao;
        public ImageView sad;
        public ImageView happy;
        public ImageView delete;
        public ImageView edit;

        public ViewHolder(View itemView) {
            super(itemView);

            txtData = (TextView) itemView.findViewById(R.id.txtdatarota);
            txtstatusrota = (TextView) itemView.findViewById(R.id.txtstatusrota);
            txtdescricao = (TextView) itemView.findViewById(R.id.tv_descriacao);
            sad = (ImageView) itemView.findViewById(R.id.iv_sad);
            happy = (ImageView) itemView.findViewById(R.id.iv_happy);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            //listener para atribuir o evento de clique à view
            itemView.setOnClickListener(this);
        }

        //executa quando clicado em um item
        @Override
        public void onClick(View v) {
            // The position is read at click time rather than at bind time, so it follows any
            // removals made since the row was bound.
            Integer index = getAdapterPosition();
            RoteiroVisitaBean bean = roteiros.get(index);

            // A sent route shows an alert and stops the click here; only unsent routes reach the
            // activity callback.
            boolean enviado = dao.estaEnviado(bean.getId());

            if (enviado != false) {
                Util.showMsgAlertOK((Activity) context, "Atenção", "Rota registrada como concluída e " +
                        "enviada para o retaguarda!", TipoMsg.ALERTA);
            } else {
                if (mRecyclerViewOnClickListenerHack != null) {
                    //envia para a Activity a posição que foi pressionado
                    mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
                }
            }

        }
    }

}
