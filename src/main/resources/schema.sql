create schema if not exists cms$;
create table if not exists cms$.crm_client_account (id bigint not null, account text not null, balance numeric(12,2));
create table if not exists cms$.cms_dictionary (id bigint primary key, name text not null);
