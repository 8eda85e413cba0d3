/*
 * Holds the addresses of help media, one string per video or image, grouped by app area: orders,
 * routes, customers, settings, sync, products and others. Each value points at a file in remote
 * storage whose object path is percent-encoded (%2F stands for the slash), and whose query asks
 * for the media itself along with an access token. Nothing here computes anything.
 */
package br.com.galrifen.forcavendaapp.util;

/**
 * The fields are public static but not final, so they are not compile-time constants: callers read
 * the current value at run time and any code may reassign one for every reader.
 */
public class LinksAjuda {

    //INICIO PEDIDO
    //Quantidade 17
    public static String pedido_1_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-01.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * The number in each pedido field name matches the two-digit number in its file name, so
     * pedido_2_video points at pedido-02.mp4; the group runs 1 to 17 without gaps, all mp4.
     */
    public static String pedido_2_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-02.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_3_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-03.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_4_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-04.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_5_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-05.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_6_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-06.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_7_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-07.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_8_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-08.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_9_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-09.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_10_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-10.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_11_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-11.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_12_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-12.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_13_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-13.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_14_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-14.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_15_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-15.mp4?alt=media&token=ACCESS_TOKEN";

    public static String pedido_16_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-16.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * Last of the 17 pedido entries counted in the comment above the group; adding one means
     * updating that count by hand.
     */
    public static String pedido_17_video = "https://storage.example/o/Ajuda%2FPedidos%2Fpedido-17.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL PEDIDO

    //ROTAS
    //Quantidade 5
    public static String rotas_1_video = "https://storage.example/o/Ajuda%2FRotas%2Frotas-1.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * Route files use single-digit numbers in their names, unlike the zero-padded pedido files,
     * and sit in the Rotas folder.
     */
    public static String rotas_2_video = "https://storage.example/o/Ajuda%2FRotas%2Frotas-2.mp4?alt=media&token=ACCESS_TOKEN";

    public static String rotas_3_video = "https://storage.example/o/Ajuda%2FRotas%2Frotas-3.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * Suffix _imagem marks a still picture: this is the only jpg in the route group, so it must be
     * shown as an image, not played.
     */
    public static String rotas_4_imagem = "https://storage.example/o/Ajuda%2FRotas%2Frotas-4.jpg?alt=media&token=ACCESS_TOKEN";

    /**
     * The route group still counts 5 because images and videos share one numbering.
     */
    public static String rotas_5_video = "https://storage.example/o/Ajuda%2FRotas%2Frotas-5.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL ROTAS

    //CLIENTE
    //Quantidade 6
    public static String cliente_1_video = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-1.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * Customer files live in the Clientes folder and, like routes, use single-digit names.
     */
    public static String cliente_2_video = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-2.mp4?alt=media&token=ACCESS_TOKEN";

    public static String cliente_3_video = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-3.mp4?alt=media&token=ACCESS_TOKEN";

    public static String cliente_4_video = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-4.mp4?alt=media&token=ACCESS_TOKEN";

    public static String cliente_5_video = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-5.mp4?alt=media&token=ACCESS_TOKEN";

    /**
     * Only image among the six customer entries; jpg like the route image.
     */
    public static String cliente_6_imagem = "https://storage.example/o/Ajuda%2FClientes%2Fcliente-6.jpg?alt=media&token=ACCESS_TOKEN";
    //FINAL CLIENTE

    //CONFIGURACOES IMAGENS
    //Quantidade 12
    public static String config_1_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-01.jpg?alt=media&token=ACCESS_TOKEN";

    /**
     * Settings images are zero-padded like the pedido files and live in the Configurar folder.
     */
    public static String config_2_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-02.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_3_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-03.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_4_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-04.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_5_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-05.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_6_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-06.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_7_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-07.jpg?alt=media&token=ACCESS_TOKEN";

    /**
     * Number 8 is skipped here because config-08 is an mp4, declared below as config_8_video;
     * images 1 to 7 and 9 to 13 make the 12 counted above.
     */
    public static String config_9_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-09.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_10_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-10.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_11_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-11.jpg?alt=media&token=ACCESS_TOKEN";

    public static String config_12_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-12.jpg?alt=media&token=ACCESS_TOKEN";

    /**
     * Highest settings number; with the video, the settings folder has 13 entries.
     */
    public static String config_13_imagem = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-13.jpg?alt=media&token=ACCESS_TOKEN";

    //CONFIGURACOES Videos
    //Quantidade 1
    public static String config_8_video = "https://storage.example/o/Ajuda%2FConfigurar%2Fconfig-08.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL CONFIGURACOES

    //INICIO SYNC
    //Quantidade 2
    public static String sync_1_video = "https://storage.example/o/Ajuda%2FSincronizar%2Fsync-1.mp4?alt=media&token=ACCESS_TOKEN";
    /**
     * Sync files live in the Sincronizar folder; both are mp4.
     */
    public static String sync_2_video = "https://storage.example/o/Ajuda%2FSincronizar%2Fsync-2.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL SYNC

    //INICIO PRODUTOS
    //Quantidade 4
    public static String produto_1_video = "https://storage.example/o/Ajuda%2FProdutos%2Fproduto-1.mp4?alt=media&token=ACCESS_TOKEN";
    /**
     * Product entries are all mp4 from the Produtos folder, numbered 1 to 4.
     */
    public static String produto_2_video = "https://storage.example/o/Ajuda%2FProdutos%2Fproduto-2.mp4?alt=media&token=ACCESS_TOKEN";
    public static String produto_3_video = "https://storage.example/o/Ajuda%2FProdutos%2Fproduto-3.mp4?alt=media&token=ACCESS_TOKEN";
    public static String produto_4_video = "https://storage.example/o/Ajuda%2FProdutos%2Fproduto-4.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL PRODUTOS

    //INICIO OUTROS
    //Quantidade 9
    public static String outros_1_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-1.mp4?alt=media&token=ACCESS_TOKEN";
    /**
     * Remaining help lives in the Outros folder, numbered 1 to 9.
     */
    public static String outros_2_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-2.mp4?alt=media&token=ACCESS_TOKEN";
    public static String outros_3_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-3.mp4?alt=media&token=ACCESS_TOKEN";
    public static String outros_4_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-4.mp4?alt=media&token=ACCESS_TOKEN";
    public static String outros_5_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-5.mp4?alt=media&token=ACCESS_TOKEN";
    public static String outros_6_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-6.mp4?alt=media&token=ACCESS_TOKEN";
    /**
     * The only png among these fields; it is an image, so it breaks the run of mp4 files in this
     * group.
     */
    public static String outros_7_imagem = "https://storage.example/o/Ajuda%2FOutros%2Foutros-7.png?alt=media&token=ACCESS_TOKEN";
    public static String outros_8_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-8.mp4?alt=media&token=ACCESS_TOKEN";
    /**
     * Last entry of the class; every field carries the same token parameter in its query.
     */
    public static String outros_9_video = "https://storage.example/o/Ajuda%2FOutros%2Foutros-9.mp4?alt=media&token=ACCESS_TOKEN";
    //FINAL OUTROS
}
