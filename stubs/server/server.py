#!/usr/bin/env python3
# Stand-in for the app's servers (API hosts, forum and media hosts, WeChat OAuth, Qiniu upload): one HTTPS/HTTP server with in-memory state.
import hashlib, hmac, io, itertools, json, os, random, re, secrets, ssl, struct, sys, threading, time, traceback, zipfile, zlib
from base64 import urlsafe_b64decode, urlsafe_b64encode
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, 'out')
SEED = json.load(open(os.path.join(HERE, 'seed.json'), encoding='utf-8'))
MEDIA, FORUM = 'https://media.example/', 'https://forum.example/'
LESSON_JS = 'http://127.0.0.1:8080/lesson.js'  # the lessons' shared script: the app's assets/web, served by its local server
QN_AK, QN_SK = 'dalnoro-ak', secrets.token_bytes(16)
DAY = 86400000
LOCK = threading.RLock()
BOOKS = {b['id']: b for b in SEED['books']}
SONGS = {s['id']: s for s in SEED['songs']}
UNITS = {u['id']: u for u in SEED['units']}
LESSONS = {l['id']: (u, i) for u in SEED['units'] for i, l in enumerate(u['lessons'])}
CATS = {c['key']: c['value'] for c in SEED['songCategories']}
GOODS = {'UNIT': UNITS, 'PICTUREBOOK': BOOKS, 'KIDSONG': SONGS}
POSTS = {p['postId']: dict(p, replies=[]) for p in SEED['posts']}
accounts, tokens, kids, sms, orders, opinions, uploads, wx_users, wx_tokens, cache = {}, {}, {}, {}, [], [], {}, {}, {}, {}
counts = {('KIDSONG', s['id']): s.get('count', 0) for s in SEED['songs']}
seq = itertools.count(100001)


def now():
    return int(time.time() * 1000)


def log(*a):
    print(time.strftime('%H:%M:%S'), *a, flush=True)


class Err(Exception):
    def __init__(self, msg, code=1):
        super().__init__(msg)
        self.msg, self.code = msg, code


def g(p, *names, d=None):
    for n in names:
        if p.get(n) not in (None, ''):
            return p[n]
    return d


def gi(p, *names, d=None):
    v = g(p, *names)
    try:
        return int(float(v))
    except (TypeError, ValueError):
        if d is None:
            raise Err('缺少参数 ' + names[0])
        return d


def page(items, p, size=10):
    skip, limit = gi(p, 'skip', d=0), gi(p, 'limit', d=size)
    return items[max(skip, 0):max(skip, 0) + max(limit, 0)]


# ---- accounts ----

def new_account(p, **kw):
    a = dict(id=next(seq), mobile='', nickname='', sex=0, avatar='', openId='', unionId='', deviceId=str(g(p, 'deviceId', d='')),
             tourist=False, balance=0.0, kids=[], kid=None, owned={t: [] for t in GOODS}, coupons=[], redeemed=[], invitees=[],
             createTime=now())
    a.update(kw)
    a['account'] = 'dn%d' % a['id']
    accounts[a['id']] = a
    for c in SEED['newAccountCoupons']:
        give_coupon(a, c)
    inviter = find(lambda x: str(g(p, 'inviter', 'inviteCode', d='')) in (str(x['id']), x['account']))
    if inviter and inviter is not a:
        inviter['invitees'].append(a['id'])
        for x in (inviter, a):
            give_coupon(x, dict(title='邀请好友奖励', type='COUPON', num=SEED['invite']['reward'], days=30), 'INVITE')
    log('new account', a['id'], a['mobile'] or a['openId'] or 'guest')
    return a


def find(f):
    return next((a for a in accounts.values() if f(a)), None)


def login(a):
    t = secrets.token_hex(16)
    tokens[t] = a['id']
    return {'token': t, 'accountId': a['id']}


def check_code(p):
    mobile, code = str(g(p, 'mobile', 'phone', d='')), str(g(p, 'code', 'smsCode', 'verifyCode', d=''))
    e = sms.get(mobile)
    if not e or e[0] != code or e[1] < now():
        raise Err('验证码错误或已过期')
    del sms[mobile]
    return mobile


def info_json(a):
    return {k: a[k] for k in ('id', 'account', 'mobile', 'nickname', 'sex', 'avatar', 'openId', 'unionId', 'tourist', 'createTime')} | {
        'shareImage': MEDIA + 'img/share%d.png' % a['id']}


def give_coupon(a, c, source=None):
    end = int(time.mktime(time.strptime(c['end'], '%Y-%m-%d')) * 1000) if 'end' in c else now() + c.get('days', 30) * DAY
    x = dict(id=next(seq), title=c['title'], type=c['type'], num=c['num'], target=c.get('target'), startTime=now(), endTime=end,
             used=False, usedTime=0, source=source)
    a['coupons'].append(x)
    return x


def coupon_state(c):
    return 1 if c['used'] else 2 if c['endTime'] < now() else 0


def coupon_json(c):
    return {k: c[k] for k in ('id', 'title', 'type', 'num', 'target', 'startTime', 'endTime', 'usedTime')} | {'state': coupon_state(c)}


def kid_of(a, need=True):
    k = kids.get(a['kid']) if a else None
    if need and not k:
        raise Err('请先添加宝宝')
    return k


def kid_json(a, k):
    return {f: k[f] for f in ('id', 'nickname', 'avatar', 'sex', 'birthday')} | {'selected': k['id'] == a['kid']}


def kid_fields(k, p):
    nick = str(g(p, 'nickname', 'nickName', 'nick', d=k.get('nickname', ''))).strip()
    if not nick or len(nick) > 32:
        raise Err('昵称不能为空且不超过32个字符')
    sex = gi(p, 'sex', 'isMan', d=k.get('sex', 1))
    if sex not in (0, 1):
        raise Err('请选择宝宝的性别')
    k.update(nickname=nick, sex=sex, birthday=gi(p, 'birthday', 'birthDay', d=k.get('birthday', 0)),
             avatar=str(g(p, 'avatar', 'headUrl', d=k.get('avatar', ''))))


# ---- content ----

def price(t, i):
    item = GOODS.get(t, {}).get(i)
    if item is None:
        raise Err('资源不存在', 404)
    return 0 if t == 'PICTUREBOOK' and item['vip'] == 0 else item.get('price', 0)


def owns(a, t, i):
    return price(t, i) == 0 or bool(a and i in a['owned'][t])


def book_json(b, a):
    return dict(id=b['id'], title=b['title'], description=b.get('description', ''), label=b.get('label', ''), vip=b['vip'],
                version=b['version'], price=b.get('price', 0), originalPrice=b.get('originalPrice', 0), image=MEDIA + 'img/book%d.png' % b['id'],
                icon=MEDIA + 'img/book%d.png' % b['id'], count=counts.get(('PICTUREBOOK', b['id']), 0), auth=owns(a, 'PICTUREBOOK', b['id']))


def song_json(s, k):
    return dict(id=s['id'], materId='S%03d' % s['id'], title=s['title'], label=s.get('label', ''), category=s['category'],
                categorySrc=CATS.get(s['category'], ''), version=s.get('version', 1), count=counts.get(('KIDSONG', s['id']), 0),
                collect=bool(k and s['id'] in k['favs'].get('KIDSONG', [])), image=MEDIA + 'img/song%d.png' % s['id'])


def unit_json(u):
    return dict(id=u['id'], title=u['title'], describe=u.get('describe', ''), price=u.get('price', 0), originalPrice=u.get('originalPrice', 0),
                label=u.get('label', ''), color=u.get('color', ''), icon=MEDIA + 'img/unit%d.png' % u['id'], lessonCount=len(u['lessons']))


def lessons_json(u, a):
    k = kid_of(a, False)
    done = set(k['studies'].get('LESSON', [])) if k else set()
    bought, own = bool(a and u['id'] in a['owned']['UNIT']), owns(a, 'UNIT', u['id'])
    ls = u['lessons']
    return [dict(id=l['id'], title=l['title'], version=l['version'], auth=own or l.get('free', False),
                 unlock=i == 0 or bought or l['id'] in done or ls[i - 1]['id'] in done) for i, l in enumerate(ls)]


def lesson_of(p):
    i = gi(p, 'courseItemId', 'lessonId', 'id')
    if i not in LESSONS:
        raise Err('课程不存在', 404)
    return LESSONS[i]


def post_json(x):
    imgs = [MEDIA + i for i in x.get('images', [])]
    return {k: x.get(k, d) for k, d in (('postId', 0), ('title', ''), ('rise', ''), ('context', ''), ('nickname', ''), ('clickCount', 0),
                                         ('replyCount', 0), ('vip', 0), ('authType', ''), ('authId', 0), ('key', ''))} | dict(
        avatar=MEDIA + 'img/user-%s.png' % quote(x['nickname']), images=imgs, imageCount=len(imgs),
        videoImage=MEDIA + x['videoImage'] if x.get('videoImage') else '')


def study_type(p):
    t = str(g(p, 'type', d='')).upper()
    return 'LESSON' if t in ('LESSON', 'COURSE', 'COURSEITEM', 'UNIT', 'CLASS') else t


# ---- API: path -> (handler(p, account), auth: 'need' | 'opt' | 'none') ----
API = {}


def api(path, auth='need'):
    def d(f):
        API[path] = (f, auth)
        return f
    return d


@api('/api/config/android', 'none')
def config_android(p, a):
    v = SEED['apk']
    key = 'apk/english-%s.apk' % v['versionName']
    return {'apk': dict(v, fileUrl=MEDIA + key, fileSize=len(media(key)[0]))}


@api('/api/account/sendcode', 'none')
def sendcode(p, a):
    mobile = str(g(p, 'mobile', 'phone', d=''))
    if not re.fullmatch(r'1\d{10}', mobile):
        raise Err('请输入正确的手机号')
    code = '%06d' % random.randrange(10 ** 6)
    sms[mobile] = (code, now() + 300000)
    log('SMS code', mobile, code)
    return {}


@api('/api/account/login', 'none')
def login_by_code(p, a):
    mobile = check_code(p)
    return login(find(lambda x: x['mobile'] == mobile) or new_account(p, mobile=mobile))


@api('/api/account/tourist', 'none')
def tourist(p, a):
    dev = str(g(p, 'deviceId', d=''))
    if not dev:
        raise Err('缺少设备号')
    a = find(lambda x: x['tourist'] and x['deviceId'] == dev and not x['mobile'])
    if not a:
        a = new_account(p, tourist=True)
        a['nickname'] = '游客%d' % (a['id'] % 10000)
    return login(a)


@api('/api/account/wxbindstatus', 'none')
def wx_bind_status(p, a):
    return {'isHave': bool(g(p, 'openId') and find(lambda x: x['openId'] == g(p, 'openId')))}


def wx_user(p):
    u = wx_users.get(g(p, 'openId', 'openid'))
    if not u:
        raise Err('微信授权无效')
    return u


@api('/api/account/wxlogin', 'none')
def wx_login(p, a):
    u = wx_user(p)
    a = find(lambda x: x['openId'] == u['openid'])
    if not a:
        if not g(p, 'mobile', 'phone'):
            raise Err('该微信尚未绑定手机号')
        mobile = check_code(p)
        a = find(lambda x: x['mobile'] == mobile) or new_account(p, mobile=mobile)
        if a['openId']:
            raise Err('该手机号已绑定其他微信')
        a.update(openId=u['openid'], unionId=u['unionid'])
        a.update(nickname=a['nickname'] or u['nickname'], avatar=a['avatar'] or u['headimgurl'], sex=a['sex'] or u['sex'])
    return login(a)


@api('/api/account/wxbinding')
def wx_binding(p, a):
    u = wx_user(p)
    other = find(lambda x: x['openId'] == u['openid'])
    if other and other is not a:
        raise Err('该微信已绑定其他账号')
    a.update(openId=u['openid'], unionId=u['unionid'])
    return {}


@api('/api/account/wxunbinding')
def wx_unbinding(p, a):
    if not a['mobile']:
        raise Err('请先绑定手机号')
    a.update(openId='', unionId='')
    return {}


@api('/api/account/bindphone')
def bind_phone(p, a):
    mobile = check_code(p)
    other = find(lambda x: x['mobile'] == mobile)
    if other and other is not a:
        raise Err('该手机号已绑定其他账号')
    a['mobile'] = mobile
    return {}


@api('/api/account/info')
def account_info(p, a):
    return {'info': info_json(a)}


@api('/api/account/update')
def account_update(p, a):
    nick = str(g(p, 'nickname', 'nickName', d=a['nickname'])).strip()
    if not nick or len(nick) > 32:
        raise Err('昵称不能为空且不超过32个字符')
    a.update(nickname=nick, avatar=str(g(p, 'avatar', d=a['avatar'])))
    return {}


@api('/api/kid/list')
def kid_list(p, a):
    return {'kids': [kid_json(a, kids[i]) for i in a['kids']]}


@api('/api/kid/add')
def kid_add(p, a):
    k = dict(id=next(seq), accountId=a['id'], studies={}, favs={})
    kid_fields(k, p)
    kids[k['id']] = k
    a['kids'].append(k['id'])
    a['kid'] = k['id']
    return kid_json(a, k)


def own_kid(p, a):
    i = gi(p, 'kidId', 'id')
    if i not in a['kids']:
        raise Err('宝宝不存在')
    return kids[i]


@api('/api/kid/update')
def kid_update(p, a):
    k = own_kid(p, a)
    kid_fields(k, p)
    return kid_json(a, k)


@api('/api/kid/switch')
def kid_switch(p, a):
    a['kid'] = own_kid(p, a)['id']
    return kid_json(a, kids[a['kid']])


@api('/api/kid/collect')
def kid_collect(p, a):
    k, t, i = kid_of(a), str(g(p, 'type', d='')).upper(), gi(p, 'targetId', 'id')
    price(t, i)
    favs = k['favs'].setdefault(t, [])
    on = str(g(p, 'collect', d='true')).lower() in ('true', '1')
    if i in favs:
        favs.remove(i)
    if on:
        favs.insert(0, i)
    return {'type': t, 'targetId': i, 'collect': on}


@api('/api/kid/study')
def kid_study(p, a):
    k, t, i = kid_of(a), study_type(p), gi(p, 'id', 'targetId')
    if t == 'LESSON':
        lesson_of({'id': i})
    else:
        price(t, i)
    done = k['studies'].setdefault(t, [])
    if i not in done:
        done.append(i)
    counts[(t, i)] = counts.get((t, i), 0) + 1
    return {'type': t, 'id': i, 'count': counts[(t, i)]}


@api('/api/picturebook/list', 'opt')
def book_list(p, a):
    vip = gi(p, 'vip', d=0)
    return {'list': page([book_json(b, a) for b in SEED['books'] if b['vip'] == vip], p)}


def book_of(p):
    i = gi(p, 'pictureBookId', 'id')
    if i not in BOOKS:
        raise Err('绘本不存在', 404)
    return BOOKS[i]


@api('/api/picturebook/info', 'opt')
def book_info(p, a):
    return {'picturebook': book_json(book_of(p), a)}


@api('/api/picturebook/download', 'opt')
def book_download(p, a):
    b = book_of(p)
    if not owns(a, 'PICTUREBOOK', b['id']):
        raise Err('请先购买该绘本', 403)
    return {'downurl': MEDIA + ('video/%d.mp4' if b['vip'] else 'book/%d.zip') % b['id'], 'version': b['version']}


@api('/api/picturebook/share', 'opt')
def book_share(p, a):
    b = book_of(p)
    counts[('SHARE', b['id'])] = counts.get(('SHARE', b['id']), 0) + 1
    return {'url': MEDIA + 'share/picturebook/%d.html' % b['id'], 'title': b['title'], 'content': b.get('description', ''),
            'image': MEDIA + 'img/book%d.png' % b['id']}


@api('/api/song/categorys', 'opt')
def song_categories(p, a):
    k = kid_of(a, False)
    fav = [{'key': 'COLLECTION', 'value': '我的收藏'}] if k and k['favs'].get('KIDSONG') else []
    return {'list': fav + SEED['songCategories']}


@api('/api/song/list', 'opt')
def song_list(p, a):
    k, cat = kid_of(a, False), str(g(p, 'category', d=''))
    if cat == 'COLLECTION':
        items = [SONGS[i] for i in (k['favs'].get('KIDSONG', []) if k else [])]
    else:
        items = [s for s in SEED['songs'] if cat in ('', 'ALL', s['category'])]
    return {'list': page([song_json(s, k) for s in items], p)}


@api('/api/song/download', 'opt')
def song_download(p, a):
    i = gi(p, 'songId', 'id')
    if not owns(a, 'KIDSONG', i):
        raise Err('请先购买该儿歌', 403)
    return {'url': MEDIA + 'song/%d.mp3' % i}


@api('/api/course/home', 'opt')
def course_home(p, a):
    return [unit_json(u) for u in SEED['units']]


def unit_of(p):
    i = gi(p, 'courseId', 'unitId', 'id')
    if i not in UNITS:
        raise Err('课包不存在', 404)
    return UNITS[i]


@api('/api/course/info', 'opt')
def course_info(p, a):
    return {'info': unit_json(unit_of(p))}


@api('/api/course/lessons', 'opt')
def course_lessons(p, a):
    return {'lessons': lessons_json(unit_of(p), a)}


@api('/api/course/download', 'opt')
def course_download(p, a):
    u, i = lesson_of(p)
    l = lessons_json(u, a)[i]
    if not l['auth']:
        raise Err('请先购买该课程', 403)
    if not l['unlock']:
        raise Err('学完前面课程才可继续哦', 403)
    return {'url': MEDIA + 'lesson/%d.zip' % l['id'], 'version': l['version']}


@api('/api/forum/authlist', 'opt')
def forum_authlist(p, a):
    return {t: list(a['owned'][t]) if a else [] for t in GOODS}


@api('/api/forum/hot', 'opt')
def forum_hot(p, a):
    hot = sorted(POSTS.values(), key=lambda x: -(x['clickCount'] + 3 * x['replyCount']))
    return {'list': [post_json(x) for x in hot[:10]]}


@api('/api/forum/reply')
def forum_reply(p, a):
    x = POSTS.get(gi(p, 'postId'))
    if not x:
        raise Err('帖子不存在', 404)
    to = gi(p, 'replyId', d=0)
    if to and not any(r['id'] == to for r in x['replies']):
        raise Err('回复不存在', 404)
    text = str(g(p, 'context', d=''))
    if not (text.strip() or g(p, 'imageUrl') or g(p, 'voiceUrl')):
        raise Err('回复内容不能为空')
    if len(text) > 100:
        raise Err('回复不能超过100个字')
    r = dict(id=next(seq), postId=x['postId'], replyId=to, context=text, imageUrl=g(p, 'imageUrl', d=''), voiceUrl=g(p, 'voiceUrl', d=''),
             voiceTime=gi(p, 'voiceTime', d=0), accountId=a['id'], nickname=a['nickname'] or a['account'], createTime=now())
    x['replies'].append(r)
    x['replyCount'] += 1
    return r


@api('/api/account/balance')
def balance(p, a):
    return {'balance': {'usableAmount': a['balance'], 'freezeAmount': 0}}


@api('/api/account/recharge')
def recharge(p, a):
    ch = str(g(p, 'channel', d=''))
    try:
        amount = round(float(g(p, 'amount', d=0)), 2)
    except ValueError:
        amount = 0
    if ch not in ('WX_APP', 'ALI_APP'):
        raise Err('不支持的支付方式')
    if amount <= 0:
        raise Err('充值金额无效')
    bill = 'R%d%04d' % (now(), random.randrange(10000))
    o = dict(billNo=bill, accountId=a['id'], title=str(g(p, 'title', d='充值')), amount=amount, channel=ch, status='W', createTime=now())
    orders.append(o)
    log('recharge order', bill, a['id'], amount, ch, '(unpaid: billing is never completed here)')
    sign = hmac.new(QN_SK, bill.encode(), 'sha256').hexdigest()
    content = {'id': bill, 'app_id': 'wx-standin', 'partner_id': '1900000001', 'prepay_id': 'wx' + secrets.token_hex(12),
               'nonce_str': secrets.token_hex(8), 'timestamp': str(now() // 1000), 'pay_sign': sign} if ch == 'WX_APP' else {
        'id': bill, 'order_string': 'app_id=standin&out_trade_no=%s&total_amount=%.2f&subject=%s&sign=%s' % (bill, amount, quote(o['title']), sign)}
    return {'productId': 'SHELL-%g' % amount, 'billNo': bill, 'content': content}


@api('/api/account/rechargelist')
def recharge_list(p, a):
    st = str(g(p, 'status', d='S'))
    rs = [o for o in orders if o['accountId'] == a['id'] and o['status'] == st]
    return {'list': page(sorted(rs, key=lambda o: -o['createTime']), p)}


@api('/api/account/opinion')
def opinion(p, a):
    text = str(g(p, 'feedback', d='')).strip()
    if not text:
        raise Err('反馈内容不能为空')
    imgs = g(p, 'images', d=[])
    opinions.append(dict(accountId=a['id'], feedback=text, images=imgs if isinstance(imgs, list) else [imgs],
                         deviceId=g(p, 'deivceId', 'deviceId', d=''), mobileModel=g(p, 'mobileModel', d=''), createTime=now()))
    log('opinion from', a['id'], text)
    return {'id': len(opinions)}


def fits(c, t):
    return not c['target'] or c['target'] == t


@api('/api/account/buy')
def buy(p, a):
    t, i = str(g(p, 'type', d='')).upper(), gi(p, 'goodsId', 'id')
    if t not in GOODS:
        raise Err('无效的购买信息')
    pr = price(t, i)
    if pr <= 0:
        raise Err('该资源无需购买')
    if i in a['owned'][t]:
        raise Err('已购买该资源')
    cid, c, pay = gi(p, 'couponId', d=0), None, pr
    if cid:
        c = next((x for x in a['coupons'] if x['id'] == cid), None)
        if not c or coupon_state(c) != 0 or not fits(c, t):
            raise Err('优惠券不可用')
        pay = max(0, pr - c['num']) if c['type'] == 'COUPON' else pr * c['num'] / 10
    pay = round(pay, 2)
    if a['balance'] + 1e-9 < pay:
        raise Err('余额不足', 1001)
    a['balance'] = round(a['balance'] - pay, 2)
    if c:
        c.update(used=True, usedTime=now())
    a['owned'][t].append(i)
    orders.append(dict(billNo='B%d%04d' % (now(), random.randrange(10000)), accountId=a['id'], title='购买：' + GOODS[t][i]['title'],
                       amount=0 - pay, channel='BALANCE', status='S', createTime=now()))
    log('bought', a['id'], t, i, 'paid', pay)
    return {'type': t, 'goodsId': i, 'paid': pay, 'balance': a['balance']}


@api('/api/account/purchased')
def purchased(p, a):
    return [unit_json(UNITS[i]) for i in a['owned']['UNIT']]


@api('/api/coupon/list')
def coupon_list(p, a):
    st, target = gi(p, 'type', d=0), str(g(p, 'target', d=''))
    cs = [c for c in a['coupons'] if coupon_state(c) == st and (not target or fits(c, target))]
    return {'list': [coupon_json(c) for c in sorted(cs, key=lambda c: c['endTime'])]}


@api('/api/coupon/exchange')
def coupon_exchange(p, a):
    code = str(g(p, 'code', 'words', 'exchangeCode', d='')).strip().upper()
    r = next((r for r in SEED['redeemCodes'] if r['code'].upper() == code), None)
    if not r:
        raise Err('兑换码无效')
    if code in a['redeemed']:
        raise Err('该兑换码已兑换过')
    a['redeemed'].append(code)
    return coupon_json(give_coupon(a, r, 'CODE'))


@api('/api/invite/info')
def invite_info(p, a):
    cs = [c for c in a['coupons'] if c['source'] == 'INVITE']
    return {'startDate': SEED['invite']['startDate'], 'accountCount': len(a['invitees']), 'couponCount': len(cs),
            'couponSumAmount': int(sum(c['num'] for c in cs))}


def store_upload(prefix, name, data, ctype):
    ext = os.path.splitext(name or '')[1].lower()[:8] or '.bin'
    key = '%s/%s%s' % (prefix, hashlib.sha1(data).hexdigest()[:20], ext)
    uploads[key] = (data, ctype or 'application/octet-stream')
    return key


@api('/api/upload/image')
def upload_image(p, a):
    f = p.get('@files', {}).get('file')
    if not f or not f[1]:
        raise Err('没有上传文件')
    key = store_upload('uploads', f[0], f[1], f[2])
    return {'url': MEDIA + key, 'key': key}


def qn_sign(s):
    return urlsafe_b64encode(hmac.new(QN_SK, s.encode(), 'sha1').digest()).decode()


@api('/api/upload/qiniutoken')
def qiniu_token(p, a):
    pol = urlsafe_b64encode(json.dumps({'scope': 'forum', 'deadline': int(time.time()) + 3600}).encode()).decode()
    return {'tk': '%s:%s:%s' % (QN_AK, qn_sign(pol), pol)}


# ---- Qiniu (zone query and form upload) and WeChat OAuth ----

def qiniu(path, p, method):
    if path.startswith(('/v2/query', '/v3/query')):
        if p.get('ak') != QN_AK:
            return 400, {'error': 'unknown access key'}
        hosts = lambda *h: {'main': list(h), 'backup': []}
        return 200, {'ttl': 86400, 'up': {'acc': hosts('upload.qiniup.com'), 'src': hosts('up.qiniup.com'),
                                          'old_acc': hosts('upload.qbox.me'), 'old_src': hosts('up.qbox.me')}}
    if method != 'POST' or path != '/':
        return 200, {}
    try:
        ak, sig, pol = str(p.get('token', '')).split(':')
        pol_json = json.loads(urlsafe_b64decode(pol + '=' * (-len(pol) % 4)))
        ok = ak == QN_AK and hmac.compare_digest(sig, qn_sign(pol)) and pol_json['deadline'] > time.time()
    except (ValueError, KeyError, TypeError):
        ok = False
    if not ok:
        return 401, {'error': 'bad token'}
    f = p.get('@files', {}).get('file')
    if not f:
        return 400, {'error': 'file is empty'}
    key = p.get('key') or store_upload(pol_json['scope'], f[0], f[1], f[2])
    uploads[key] = (f[1], f[2])
    return 200, {'key': key, 'hash': hashlib.sha1(f[1]).hexdigest()}


def wechat(path, p):
    if path == '/sns/oauth2/access_token':
        code = str(p.get('code', ''))
        if not code or p.get('grant_type') != 'authorization_code':
            return {'errcode': 40029, 'errmsg': 'invalid code'}
        h = hashlib.sha1(('wx:' + code).encode()).hexdigest()
        oid = 'o' + h[:27]
        u = wx_users.setdefault(oid, {'openid': oid, 'unionid': 'u' + h[-27:], 'nickname': '微信用户' + h[:4], 'sex': 1,
                                      'province': '', 'city': '', 'country': 'CN', 'privilege': [],
                                      'headimgurl': MEDIA + 'img/wx%s.png' % h[:8]})
        at = secrets.token_hex(16)
        wx_tokens[at] = oid
        return {'access_token': at, 'expires_in': 7200, 'refresh_token': secrets.token_hex(16), 'openid': oid,
                'scope': 'snsapi_userinfo', 'unionid': u['unionid']}
    if path == '/sns/userinfo':
        oid = wx_tokens.get(p.get('access_token'))
        if not oid or oid != p.get('openid'):
            return {'errcode': 40001, 'errmsg': 'invalid credential'}
        return wx_users[oid]
    return {'errcode': 40066, 'errmsg': 'invalid url'}


# ---- generated files ----

def png(w, h, rgb):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')


def color(name):
    return [96 + c % 160 for c in hashlib.md5(name.encode()).digest()[:3]]


def mp3(seconds):
    # silent MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono: 417 bytes, 1152 samples each
    return (b'\xff\xfb\x90\xc0' + bytes(413)) * max(1, int(seconds * 44100 / 1152))


def mp4():
    box = lambda t, d: struct.pack('>I', 8 + len(d)) + t + d
    return box(b'ftyp', b'isom\0\0\2\0isomiso2mp41') + box(b'free', b'placeholder video of the server stand-in')


def zipped(files):
    z = io.BytesIO()
    with zipfile.ZipFile(z, 'w', zipfile.ZIP_DEFLATED) as f:
        for name, data in files:
            f.writestr(name, data)
    return z.getvalue()


def lyric(text):
    words = [{'word': m.group(), 'startMills': 300 + 400 * n, 'endMills': 650 + 400 * n, 'startOffset': m.start(), 'endOffset': m.end() - 1}
             for n, m in enumerate(re.finditer(r'\S+', text))]
    return json.dumps({'transcript': text, 'words': words}, ensure_ascii=False)


def book_zip(b):
    files = [('version', str(b['version']))]
    for n, text in enumerate(b.get('pages') or [b['title']], 1):
        files += [('pclist/%02d.png' % n, png(96, 64, color('%s-%d' % (b['title'], n)))), ('lyric/%02d.json' % n, lyric(text)),
                  ('mp3/%02d.mp3' % n, mp3(0.6 + 0.4 * len(text.split())))]
    return zipped(files)


def lesson_page(u, l):
    return '''<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>%(t)s</title>
<script src="%(s)s"></script></head>
<body style="background:%(c)s;font-family:sans-serif"><h2>%(u)s</h2><h1>%(t)s</h1><p id="msg">Say: %(t)s</p>
<button onclick="H().toScore('%(i)d','%(t)s')">跟读评分</button> <button onclick="H().endScore()">结束评分</button>
<button onclick="say('录音时长 '+H().playRecord()+' ms')">播放录音</button> <button onclick="done()">学完了</button>
<button onclick="H().goBack()">返回</button></body></html>''' % dict(t=escape(l['title']), u=escape(u['title']), c=u.get('color', '#fff'), i=l['id'], s=LESSON_JS)


def media(key):
    if key in uploads:
        return uploads[key]
    if key in cache:
        return cache[key]
    m = re.fullmatch(r'(img|book|video|song|lesson|apk|share/picturebook)/([\w.%-]+)\.(png|zip|mp4|mp3|apk|html)', key)
    if not m:
        return None
    kind, name = m.group(1), m.group(2)
    n = int(name) if name.isdigit() else None
    r = None
    if kind == 'img':
        r = png(120, 90, color(name)), 'image/png'
    elif kind == 'book' and n in BOOKS and not BOOKS[n]['vip']:
        r = book_zip(BOOKS[n]), 'application/zip'
    elif kind == 'video' and n in BOOKS and BOOKS[n]['vip']:
        r = mp4(), 'video/mp4'
    elif kind == 'song' and n in SONGS:
        r = mp3(3), 'audio/mpeg'
    elif kind == 'lesson' and n in LESSONS:
        u, i = LESSONS[n]
        r = zipped([('index.html', lesson_page(u, u['lessons'][i]))]), 'application/zip'
    elif kind == 'apk' and name == 'english-' + SEED['apk']['versionName']:
        r = zipped([('AndroidManifest.xml', 'placeholder APK of the server stand-in'), ('classes.dex', b'dex\n035\0')]), \
            'application/vnd.android.package-archive'
    elif kind == 'share/picturebook' and n in BOOKS:
        b = BOOKS[n]
        r = ('<!DOCTYPE html><meta charset="utf-8"><title>%s</title><h1>%s</h1><p>%s</p><img src="%simg/book%d.png">' % (
            escape(b['title']), escape(b['title']), escape(b.get('description', '')), MEDIA, n)).encode(), 'text/html; charset=utf-8'
    if r:
        cache[key] = r
    return r


# ---- forum pages (DSBridge: dsBridge.call / dsBridge.register, set up by the app's DWebView) ----

FORUM_JS = '''function ds(m,a,f){if(window.dsBridge)return dsBridge.call(m,a,f);setTimeout(function(){ds(m,a,f)},200)}
function reg(){if(!window.dsBridge)return setTimeout(reg,200);dsBridge.register('closeMedia',function(){return 'closed'})}
window.addEventListener('load',function(){reg();ds('getUser',null,function(u){u=JSON.parse(u);
document.getElementById('user').textContent=u.accountId?'ID '+u.accountId:'未登录'})});'''


def forum_page(title, body):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>%s</title>'
            '</head><body style="font-family:sans-serif"><p><button onclick="ds(\'back\',null)">返回</button> <span id="user"></span></p>'
            '%s<script>%s</script></body></html>' % (escape(title), body, FORUM_JS)).encode()


def forum(path, p):
    if path.rstrip('/') in ('', '/pages/list/list'):
        key = p.get('key', '')
        items = ''.join('<li><a href="%spages/detail/detail?id=%d">%s</a> · %s · %d 回复</li>' % (
            FORUM, x['postId'], escape(x['title']), escape(x['nickname']), x['replyCount'])
                        for x in POSTS.values() if key in ('', x['key']))
        return 200, 'text/html; charset=utf-8', forum_page('发现', '<h1>%s</h1><ul>%s</ul>' % ('百变课堂' if key else '发现', items))
    x = POSTS.get(int(p['id'])) if path == '/pages/detail/detail' and str(p.get('id', '')).isdigit() else None
    if not x:
        return 404, 'text/html; charset=utf-8', forum_page('404', '<h1>页面不存在</h1>')
    x['clickCount'] += 1
    pj = post_json(x)
    imgs = ''.join('<img src="%s" width="120"> ' % i for i in pj['images'] + ([pj['videoImage']] if pj['videoImage'] else []))
    reps = ''.join('<li>%s：%s%s%s <button onclick="ds(\'reply\',{postId:%d,replyId:%d},function(){location.reload()})">回复</button></li>' % (
        escape(r['nickname']), escape(r['context']), ' <img src="%s" width="60">' % escape(r['imageUrl']) if r['imageUrl'] else '',
        ' <a href="%s">语音 %ds</a>' % (escape(r['voiceUrl']), r['voiceTime']) if r['voiceUrl'] else '', x['postId'], r['id']) for r in x['replies'])
    buy = '<button onclick="ds(\'showBuyDialog\',{type:\'%s\',goodsId:%d},function(r){if(JSON.parse(r).code==0)location.reload()})">购买</button> ' % (
        x['authType'], x['authId']) if x['vip'] == 60 else ''
    share = json.dumps({'title': x['title'], 'content': x['context'], 'url': FORUM + 'pages/detail/detail?id=%d' % x['postId']}, ensure_ascii=False)
    body = ('<h1>%s</h1><p>%s · 浏览 %d</p><p>%s</p><p>%s</p>%s<button onclick="ds(\'reply\',{postId:%d},function(){location.reload()})">回复</button> '
            '<button onclick=\'ds("share",%s)\'>分享</button><h3>回复 (%d)</h3><ul>%s</ul>') % (
        escape(x['title']), escape(x['nickname']), x['clickCount'], escape(x['context']), imgs, buy, x['postId'], escape(share),
        x['replyCount'], reps)
    return 200, 'text/html; charset=utf-8', forum_page(x['title'], body)


# ---- HTTP plumbing ----

def parse_multipart(ctype, body):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    fields, files = {}, {}
    for part in body.split(b'--' + m.group(1).encode())[1:-1] if m else []:
        head, _, data = part[2:].partition(b'\r\n\r\n')
        h = head.decode('utf-8', 'replace')
        name, fn = re.search(r'\bname="([^"]*)"', h), re.search(r'filename="([^"]*)"', h)
        ct = re.search(r'(?im)^content-type:\s*([^\r\n]+)', h)
        if fn:
            files[name.group(1) if name else 'file'] = (fn.group(1), data[:-2], ct.group(1).strip() if ct else '')
        elif name:
            fields[name.group(1)] = data[:-2].decode('utf-8', 'replace')
    return dict(fields, **{'@files': files})


def params(q, body, ctype):
    p = dict(q)
    try:
        if 'multipart/' in ctype:
            p.update(parse_multipart(ctype, body))
        elif 'x-www-form-urlencoded' in ctype:
            p.update({k: v[-1] for k, v in parse_qs(body.decode()).items()})
        elif body.strip():
            j = json.loads(body.decode('utf-8'))
            p.update(j if isinstance(j, dict) else {})
    except (ValueError, UnicodeDecodeError):
        pass
    return p


def envelope(data=None, code=0, msg=''):
    return json.dumps({'resultCode': code, 'errorMsg': msg, 'data': data}, ensure_ascii=False).encode()


JSON_T = 'application/json; charset=utf-8'


def route(method, host, path, p, token):
    if host == 'media.example':
        r = media(path.lstrip('/'))
        return (200, r[1], r[0]) if r else (404, 'text/plain', b'not found')
    if host == 'forum.example':
        return forum(path, p)
    if path.startswith('/sns/'):
        return 200, JSON_T, json.dumps(wechat(path, p), ensure_ascii=False).encode()
    if host.endswith(('qiniup.com', 'qbox.me')):
        s, d = qiniu(path, p, method)
        return s, JSON_T, json.dumps(d).encode()
    if path == '/ping':
        return 200, 'text/plain', b'pong'
    if path not in API:
        return 404, JSON_T, envelope(None, 404, '接口不存在')
    f, auth = API[path]
    a = None
    if auth != 'none':
        tok = token or str(p.get('token') or '')
        a = accounts.get(tokens.get(tok))
        if (tok and not a) or (auth == 'need' and not a):
            return 401, JSON_T, envelope(None, 401, '登录已失效，请重新登录')
    try:
        return 200, JSON_T, envelope(f(p, a))
    except Err as e:
        return 200, JSON_T, envelope(None, e.code, e.msg)


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    timeout = 120

    def log_message(self, fmt, *args):
        log(self.headers.get('Host', '-') if hasattr(self, 'headers') else '-', fmt % args)

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                out += self.rfile.read(n)
                self.rfile.readline()
                if not n:
                    return out
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def do_OPTIONS(self):
        self.reply(204, 'text/plain', b'')

    def do_GET(self):
        u = urlsplit(self.path)
        host = (self.headers.get('Host') or '').split(':')[0].lower()
        body = self.read_body()
        p = params({k: v[-1] for k, v in parse_qs(u.query).items()}, body, self.headers.get('Content-Type', ''))
        try:
            with LOCK:
                status, ctype, data = route(self.command, host, u.path, p, self.headers.get('token', ''))
        except Exception:
            traceback.print_exc()
            status, ctype, data = 500, JSON_T, envelope(None, 500, '服务器错误')
        self.reply(status, ctype, data)

    do_POST = do_HEAD = do_PUT = do_GET

    def reply(self, status, ctype, data):
        head = {'Content-Type': ctype, 'X-Reqid': secrets.token_hex(8), 'Access-Control-Allow-Origin': '*',
                'Access-Control-Allow-Headers': 'token, content-type, devicetype', 'Accept-Ranges': 'bytes'}
        m = re.fullmatch(r'bytes=(\d+)-(\d*)', self.headers.get('Range', ''))
        if status == 200 and m and self.command == 'GET':
            start, end = int(m.group(1)), min(int(m.group(2) or len(data) - 1), len(data) - 1)
            if start >= len(data):
                status, data, head['Content-Range'] = 416, b'', 'bytes */%d' % len(data)
            else:
                status, head['Content-Range'], data = 206, 'bytes %d-%d/%d' % (start, end, len(data)), data[start:end + 1]
        self.send_response(status)
        for k, v in head.items():
            self.send_header(k, v)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)


def serve(port, tls):
    try:
        srv = ThreadingHTTPServer((os.environ.get('STANDIN_ADDR', '127.0.0.1'), port), Handler)
    except OSError as e:
        log('cannot listen on port', port, e)
        return None
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(OUT, 'server.pem'))
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=srv.serve_forever, daemon=True).start()
    log('listening on %s:%d (%s)' % (os.environ.get('STANDIN_ADDR', '127.0.0.1'), port, 'https' if tls else 'http'))
    return srv


if __name__ == '__main__':
    https = serve(int(os.environ.get('STANDIN_HTTPS_PORT', 443)), True)
    serve(int(os.environ.get('STANDIN_HTTP_PORT', 80)), False)
    if not https:
        sys.exit(1)
    threading.Event().wait()
