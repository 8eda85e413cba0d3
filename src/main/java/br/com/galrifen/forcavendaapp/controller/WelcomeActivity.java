/*
 * Shows a full-screen onboarding pager whose pages come from an inner PagerAdapter. The stored
 * version from WelcomeDAO decides the mode: 0 gives eight pages (a greeting, then images with
 * messages), and any other value gives one page that asks whether to open the help screens. Every
 * page is inflated from the same layout, and the adapter keeps the views of the page it built last
 * in its fields. Leaving through the buttons first writes versao through the DAO; key presses are
 * not handled.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.ajuda.PrincipalAjuda;
import br.com.galrifen.forcavendaapp.dao.WelcomeDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

public class WelcomeActivity extends AppCompatActivity{

    ViewPager viewPager;
    /**
     * Page count when the stored version is 0; it matches the cases 0 to 7 in initView_Todos.
     */
    public int qtdTodasTelas = 8;
    /**
     * Page count for any other stored version; only position 0 is filled by initView_Novas.
     */
    public int qtdNovaTelas = 1;
    /**
     * The value written through dao.setVersao whenever the user leaves the pager through a button.
     */
    public static final int versao = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_page);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = findViewById(R.id.view_pager2); //Initialize the ViewPager
        viewPager.setAdapter(new OnBoardingAdapter()); //Set the OnBoardingAdapter
        viewPager.setScrollBarFadeDuration(1000);

        // Cross-fades instead of sliding: opacity is 1 - |position|, and the translation cancels
        // the pager's own shift. For example, at position 0.5 a page is half transparent and moved
        // back by half its width, so it stays in place.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                float absPosition = Math.abs(position);
                view.setAlpha(1-absPosition);
                view.setTranslationX(-position*view.getWidth());
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the activity's default key
        // handling does not run here.
        return false;
    }

    private class OnBoardingAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * These fields are overwritten by every instantiateItem call, so they refer to the page
         * built last. Since the pager also builds a neighbouring page, that may not be the visible
         * one.
         */
        TextView welcome_msg;
        View view;
        Button voltar;
        Button proximo;
        ImageView welcome_img;
        TextView tv_ola;
        TextView tv_bem_vindo;
        TextView tv_novidade;
        LinearLayout linear_imagem;
        ImageView iv_logo;
        /**
         * Created once with the adapter, at setAdapter in onCreate, so the user name shown in the
         * greeting is read only once.
         */
        SessionManager session = new SessionManager(WelcomeActivity.this);
        String nome = session.nomeUsuarioLogado();
        WelcomeDAO dao = new WelcomeDAO(WelcomeActivity.this);

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The order matters: setScreen runs after setButton so that, in single-page mode,
            // initView_Novas can replace the button texts. On an exception the error is logged and
            // the view is returned without being added to the container.
            view = getLayoutInflater().inflate(R.layout.tip_content, container,false);

            try {

                initView(view);
                setButton(position);
                setScreen(position);
                container.addView(view);

            } catch (Exception e) {
                e.printStackTrace();
                Util.LogsErros(getClass(), e);
            }

            return view;
        }

        @Override
        public int getCount() {
            // Queries the DAO on every call; ViewPager, setButton and onClick all depend on it.
            // For example, a stored 0 gives 8 pages and a stored 2 gives 1.
            return dao.getVersao() == 0 ? qtdTodasTelas : qtdNovaTelas;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Pages are removed from the container when the ViewPager destroys them.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private void initView(View view){
            voltar              = view.findViewById(R.id.voltar);
            voltar.setOnClickListener(this);
            proximo             = view.findViewById(R.id.proximo);
            proximo.setOnClickListener(this);
            welcome_msg         = view.findViewById(R.id.welcome_msg);
            welcome_img         = view.findViewById(R.id.welcome_img);
            tv_ola              = view.findViewById(R.id.tv_ola);
            tv_ola.setText("Olá! "+nome+",");
            tv_bem_vindo        = view.findViewById(R.id.tv_bem_vindo);
            tv_novidade         = view.findViewById(R.id.tv_novidade);
            linear_imagem       = view.findViewById(R.id.linear_imagem);
            iv_logo             = view.findViewById(R.id.iv_logo);
        }

        /**
         * true shows the greeting layout (name, welcome texts, logo) and hides the image and
         * message; false does the reverse.
         */
        private void setVisibility(Boolean visibility){
            if (visibility){

                welcome_msg.setVisibility(View.GONE);
                welcome_img.setVisibility(View.GONE);
                tv_ola.setVisibility(View.VISIBLE);
                tv_bem_vindo.setVisibility(View.VISIBLE);
                tv_novidade.setVisibility(View.VISIBLE);
                linear_imagem.setVisibility(View.VISIBLE);
                iv_logo.setVisibility(View.VISIBLE);

            }else{

                welcome_msg.setVisibility(View.VISIBLE);
                welcome_img.setVisibility(View.VISIBLE);
                tv_ola.setVisibility(View.GONE);
                tv_bem_vindo.setVisibility(View.GONE);
                tv_novidade.setVisibility(View.GONE);
                linear_imagem.setVisibility(View.GONE);
                iv_logo.setVisibility(View.GONE);
            }
        }

        private void setButton(int position) {

            // On the first page the left button reads SAIR, and onClick closes the activity
            // instead of going back.
            if (position == 0) {

                voltar.setVisibility(View.VISIBLE);
                voltar.setEnabled(true);
                voltar.setText("SAIR");

            } else {

                voltar.setVisibility(View.VISIBLE);
                voltar.setEnabled(true);
                voltar.setText("VOLTAR");

            }

            // With a single page, position 0 is both first and last. Both buttons then read SAIR
            // until initView_Novas replaces their text.
            if (position == getCount() - 1) {
                proximo.setText("SAIR");
            } else {
                proximo.setText("PROXIMO");
            }

        }

        private void setScreen(int position){

            try {

                // Uses the same stored-version test as getCount, so the page positions match the
                // content branches.
                if (dao.getVersao() == 0){
                    initView_Todos(position);
                }else {
                    initView_Novas(position);
                }

            }catch (Exception e){
                e.printStackTrace();
                Util.LogsErros(WelcomeActivity.class,e);
            }

        }

        /**
         * Position 0 is the greeting; positions 1 to 7 each set one image and one message string.
         * Any other position leaves the views as inflated.
         */
        private void initView_Todos(int position){

            switch (position) {
                case 0:
                    setVisibility(true);
                    break;
                case 1:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.welcome_1);
                    welcome_msg.setText(R.string.welcome_1);
                    break;
                case 2:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.welcome_2);
                    welcome_msg.setText(R.string.welcome_2);
                    break;
                case 3:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.welcome_3);
                    welcome_msg.setText(R.string.welcome_3);
                    break;
                case 4:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.welcome_4);
                    welcome_msg.setText(R.string.welcome_4);
                    break;
                case 5:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.welcome_5);
                    welcome_msg.setText(R.string.welcome_5);
                    break;
                case 6:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.main_4);
                    welcome_msg.setText(R.string.welcome_6);
                    break;
                case 7:
                    setVisibility(false);
                    welcome_img.setImageResource(R.drawable.ajuda_logo);
                    welcome_msg.setText(R.string.welcome_7);
                    break;
            }

        }

        /**
         * Offers the help screens on the only page; the "sim" text set here is what onClick checks
         * to open PrincipalAjuda.
         */
        private void initView_Novas(int position){

            if (position == 0){

                setVisibility(false);
                welcome_img.setImageResource(R.drawable.ajuda_logo);
                welcome_msg.setText(R.string.welcome_7_1);
                voltar.setText("não");
                proximo.setText("sim");

            }

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.voltar) {
                // Going back from the first page stores the version and closes; on any other page
                // it scrolls one page left.
                if (viewPager.getCurrentItem() == 0) {
                    dao.setVersao(versao);
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }

            } else if (id == R.id.proximo) {

                // No return follows, so execution goes on to the check below. With one page,
                // current item 0 equals getCount() - 1, so the version is stored and finish is
                // called a second time.
                if (proximo.getText().toString().equals("sim")){
                    dao.setVersao(versao);
                    startActivity(new Intent(WelcomeActivity.this, PrincipalAjuda.class));
                    finish();
                }

                // The last page stores the version and closes; otherwise the pager moves one page
                // right. For example, with 8 pages, pressing on page 7 closes the activity.
                if (viewPager.getCurrentItem() == getCount() - 1) {
                    dao.setVersao(versao);
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }

            }
        }
    }
}
